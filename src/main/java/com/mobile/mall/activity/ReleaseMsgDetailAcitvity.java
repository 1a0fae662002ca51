/*
 * Shows one supply or demand entry whose values all arrive as string extras on the starting
 * Intent, and lets the user phone the contact number in AppConfig. initView reads the extras and
 * titles the page from supType or a fixed fallback. It fills most text views only when their extra
 * is non-empty, leaving the layout's own text otherwise. initData and the FragmentCallBack methods
 * have empty bodies.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.utils.StringUtils;

public class ReleaseMsgDetailAcitvity extends BaseActivity implements
        FragmentCallBack, View.OnClickListener {

    private Button mBtnContactCustomer;
    private TextView mTvReleaseMsgBrand;
    private TextView mTvReleaseMsgName;
    private TextView mTvReleaseMsgSpec;
    private TextView mTvReleaseMsgPrice;
    private TextView mTvReleaseMsgAmount;
    private TextView mTvReleaseMsgAddres;
    private TextView mTvReleaseMsgQuotation;
    private TextView mTvReleaseMsgParam;

    private Context mContext;
    @Override
    public void initView() {
        mContext=this;
        setView(R.layout.activity_release_msg_detail);
        awakenMainTitle(2);
        Intent mIntent=getIntent();
        String supType = mIntent.getStringExtra("supType");
        if(!StringUtils.isEmpty(supType)){
            setTitleText(supType);
        }else{
            setTitleText("求购或供应信息");
        }
        hideMenu();
        mContext=this;
        String brand = mIntent.getStringExtra("brand");
        String tradeName = mIntent.getStringExtra("tradeName");
        String productSize = mIntent.getStringExtra("productSize");
        String unitPrice = mIntent.getStringExtra("unitPrice");
        String num = mIntent.getStringExtra("num");
        String unit = mIntent.getStringExtra("unit");
        String address = mIntent.getStringExtra("address");
        String productTechnical = mIntent.getStringExtra("productTechnical");
        // createDate is the value shown in the quotation view below.
        String createDate = mIntent.getStringExtra("createDate");

        mTvReleaseMsgBrand = (TextView) findViewById(R.id.tvReleaseMsgBrand);
        mTvReleaseMsgName = (TextView) findViewById(R.id.tvReleaseMsgName);
        mTvReleaseMsgSpec = (TextView) findViewById(R.id.tvReleaseMsgSpec);
        mTvReleaseMsgPrice = (TextView) findViewById(R.id.tvReleaseMsgPrice);
        mTvReleaseMsgAmount = (TextView) findViewById(R.id.tvReleaseMsgAmount);
        mTvReleaseMsgAddres = (TextView) findViewById(R.id.tvReleaseMsgAddres);
        mTvReleaseMsgQuotation = (TextView) findViewById(R.id.tvReleaseMsgQuotation);
        mTvReleaseMsgParam = (TextView) findViewById(R.id.tvReleaseMsgParam);
        mBtnContactCustomer = (Button) findViewById(R.id.btnContactCustomer);
        if(!StringUtils.isEmpty(brand)){
            mTvReleaseMsgBrand.setText(brand);
        }
        if(!StringUtils.isEmpty(tradeName)){
            mTvReleaseMsgName.setText(tradeName);
        }
        if(!StringUtils.isEmpty(productSize)){
            mTvReleaseMsgSpec.setText(productSize);
        }
        if(!StringUtils.isEmpty(unitPrice)){
            // The price gets a ￥ prefix, so a unitPrice of 12.5 shows as ￥12.5.
            mTvReleaseMsgPrice.setText("￥"+unitPrice);
        }
        // The amount joins number and unit, so num 10 with unit kg gives 10kg. Without a unit the
        // number is shown alone, and unlike the other fields this one is set even when num is
        // empty.
        if(!StringUtils.isEmpty(num)&&!StringUtils.isEmpty(unit)){
            mTvReleaseMsgAmount.setText(num+unit);
        }else{
            mTvReleaseMsgAmount.setText(num);
        }
        if(!StringUtils.isEmpty(address)){
            mTvReleaseMsgAddres.setText(address);
        }
        if(!StringUtils.isEmpty(createDate)){
            mTvReleaseMsgQuotation.setText(createDate);
        }
        if(!StringUtils.isEmpty(productTechnical)){
            mTvReleaseMsgParam.setText(productTechnical);
        }
    }

    @Override
    public void initAction() {
        mBtnContactCustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // allows that only when the app holds the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppConfig.PHONE));
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * These FragmentCallBack implementations have empty bodies, so calls to them change nothing on
     * this page.
     */
    @Override
    public void awakePageTitle(int pageId) {

    }

    @Override
    public void onFragmentStatus(String status) {

    }

    @Override
    public void onFragmentInfoCallBack(String data, String params, String values) {

    }

    @Override
    public void onRightBtnText(int flag) {

    }

    @Override
    public void queryListSum(int sum) {

    }
}
