/*
 * Shows the user's invoices on two tabs, ordinary and special value-added, each a fragment loaded
 * into frame_invoice_content. initView chooses the starting tab from the "invoiceFlag" extra and
 * records whether the screen was opened from an order. Tab clicks go through
 * changeCurrentClickState, which restyles the headers and adds the fragment through a new
 * InvoiceFragmentManager. When a fragment reports an invoice through onFragmentInfoCallBack during
 * the order flow, the invoice's id and title are returned to the caller as the result and the
 * screen closes.
 */
package com.mobile.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.fragment.GeneralInvoiceFragment;
import com.mobile.mall.fragment.SpecialInvoiceFragment;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.InvoiceFragmentManager;
import com.mobile.mall.utils.StringUtils;

/**
 * 描述：发票相关(内部包含普通发票管理、增值税专用发票管理)        
 *
 * 
 */
public class InvoiceManagerActivity extends BaseActivity implements View.OnClickListener, FragmentCallBack {
    /**
     * Replaced on every tab change, so it holds the manager from the latest
     * changeCurrentClickState call.
     */
    public InvoiceFragmentManager mInvoiceFragmentManager;
    
    private LinearLayout mLl_my_left_return;
    /**
     * Holds the AppConfig.ORDER_TO_INVOICE extra; onFragmentInfoCallBack returns a result only
     * when it equals AppConfig.ORDER_TO_TAG.
     */
    private String order_to_invoice;
    
    private LinearLayout mCurrentLayout = null; //当前选中菜单所在的容器
    /**
     * Written by changeCurrentClickState; 0 is the general tab and 1 the special tab.
     */
    private int mPositionIndex = 0; //当前选中菜单的位置
    private LinearLayout mLayoutGeneralInvoice = null; //普通发票
    private LinearLayout mLayoutSpecialInvoice = null; //增值税专用发票
    
    @Override
    public void initView() {
        this.hideMenu();
        this.awakenMainTitle(2);
        this.setTitleText(getResources().getString(R.string.my_invoice_info));
        this.setView(R.layout.activity_invoice_manager);

        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
        mLayoutGeneralInvoice = (LinearLayout) findViewById(R.id.ll_menu_general_invoice);
        mLayoutSpecialInvoice = (LinearLayout) findViewById(R.id.ll_menu_special_invoice);
        
        //普通发票（仅抬头）
        mCurrentLayout = mLayoutGeneralInvoice;
        // changeCurrentClickState resets the style of mCurrentLayout first, so the general default
        // above must be set before any tab is loaded here.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String invFlag = mIntent.getStringExtra("invoiceFlag");
            // A missing or empty flag, or any value other than "value_add_invoice", opens the
            // general tab; the "general_invoice" sent by GeneralInvoiceActivity lands there.
            if (StringUtils.isEmpty(invFlag)) {
                mLayoutGeneralInvoice.setSelected(true);
                changeCurrentClickState(0, mLayoutGeneralInvoice, GeneralInvoiceFragment.class, "general_invoice");
            } else {
                if (mIntent.getStringExtra("invoiceFlag").equals("value_add_invoice")) {
                    mLayoutSpecialInvoice.setSelected(true);
                    changeCurrentClickState(1, mLayoutSpecialInvoice, SpecialInvoiceFragment.class, "special_invoice");
                } else {
                    mLayoutGeneralInvoice.setSelected(true);
                    changeCurrentClickState(0, mLayoutGeneralInvoice, GeneralInvoiceFragment.class, "general_invoice");
                }
            }
        }
        // Read after the tab is chosen; it only changes what onFragmentInfoCallBack does later.
        order_to_invoice = getIntent().getStringExtra(AppConfig.ORDER_TO_INVOICE);
    }

    @Override
    public void initAction() {
        mLl_my_left_return.setOnClickListener(this);
        // mImg_title_add is inherited from BaseActivity, since this class does not declare it.
        mImg_title_add.setOnClickListener(this);
        mLayoutGeneralInvoice.setOnClickListener(this);
        mLayoutSpecialInvoice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        // Clicking the current tab again reloads its fragment, since no check against
        // mPositionIndex is made.
        case R.id.ll_menu_general_invoice:
            changeCurrentClickState(0, mLayoutGeneralInvoice, GeneralInvoiceFragment.class, "general_invoice");
            break;
        case R.id.ll_menu_special_invoice:
            changeCurrentClickState(1, mLayoutSpecialInvoice, SpecialInvoiceFragment.class, "special_invoice");
            break;
        case R.id.ll_my_left_return:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void initData() {
    }

    /**
     * 改变当前选中菜单
     * @param positionIndex：当前选中菜单位置(也是初次自动选中的菜单)
     * @param layout：选中菜单本身(用于自身颜色变化)
     * @param clazz：当前点击view相对应的页面
     * @param tag：唯一化标记（用于快捷查找初始化或者刷新）
     * */
    private void changeCurrentClickState(int positionIndex, LinearLayout layout, Class<? extends Fragment> clazz, String tag) {
        //当前view的样式改变
        ((TextView) mCurrentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.address_text_color_normal)); //文字颜色
        // Child 0 is cast to TextView and child 1 is the underline, so both tab layouts must keep
        // that child order.
        mCurrentLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.address_bottom_color_normal)); //底部线条
        //更新当前view
        mPositionIndex = positionIndex;
        // Updated before the new tab is restyled, so the next call resets this tab.
        mCurrentLayout = layout;
        //更新之后的nowView样式改变
        ((TextView) mCurrentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.address_change_color_after)); //文字颜色
        mCurrentLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.address_change_color_after)); //底部线条
        //相应内容加载显示
        mInvoiceFragmentManager = new InvoiceFragmentManager(getSupportFragmentManager(), R.id.frame_invoice_content, "invoiceModule");
        mInvoiceFragmentManager.add(clazz, tag, null);
    }
    
    @Override
    public void awakePageTitle(int flag) {
    }

    @Override
    public void onRightBtnText(int flag) {
    }

    @Override
    public void onFragmentStatus(String id) {
    }
    
    @Override
    public void onFragmentInfoCallBack(String id, String title, String info) {
        // Outside the order flow, that is when the extra is absent or differs from ORDER_TO_TAG,
        // this callback does nothing.
        if ( order_to_invoice != null && AppConfig.ORDER_TO_TAG.equals(order_to_invoice)) {
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("invoiceId", id);
            bundle.putString("invoiceTitle", title);
            mIntent.putExtras(bundle);
            // Result code 1 carries invoiceId and invoiceTitle in the extras for the activity that
            // started this one for a result, and finish() then returns to it.
            setResult(1, mIntent);
            finish();
        }
    }

    @Override
    public void queryListSum(int sum) {
    }
    
}
