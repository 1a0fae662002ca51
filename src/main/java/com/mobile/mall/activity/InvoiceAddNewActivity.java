/*
 * Hosts two tabs for adding an invoice, either an ordinary title only or a special value-added
 * one, each shown as a fragment in frame_add_invoice_content. initView picks the starting tab from
 * the "addInvoiceFlag" extra. Tab clicks go through changeCurrentClickState, which restyles the
 * old and new tab headers and loads the chosen fragment through a fresh InvoiceFragmentManager.
 * Image picks come back through onActivityResult, which resolves the file path and hands it, for
 * upload, to the special-invoice fragment found by its tag. The FragmentCallBack methods have
 * empty bodies here.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.fragment.AddGeneralInvoiceFragment;
import com.mobile.mall.fragment.AddSpecialInvoiceFragment;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.InvoiceFragmentManager;
import com.mobile.mall.utils.ImageUtils;
import com.mobile.mall.utils.StringUtils;

/**
 * 描述：新增发票相关(内部包含开具普通发票（仅选抬头）、开具增值税专用发票)       
 *
 * 
 */
public class InvoiceAddNewActivity extends BaseActivity implements View.OnClickListener, FragmentCallBack {
    /**
     * Reassigned on every tab change. It always refers to the manager built by this activity's
     * latest changeCurrentClickState call.
     */
    public InvoiceFragmentManager mInvoiceFragmentManager;
    
    private LinearLayout mLl_my_left_return;
    private ListView mInvoice_list;
    private Context mContext;
    private String mFilePath; // 选中相片的绝对路径
    
    private LinearLayout mCurrentLayout = null; //当前选中菜单所在的容器
    /**
     * Written by changeCurrentClickState; 0 is the general tab and 1 the special tab.
     */
    private int mPositionIndex = 0; //当前选中菜单的位置
    private LinearLayout mLayoutGeneralInvoice = null; //普通发票（仅抬头）
    private LinearLayout mLayoutSpecialInvoice = null; //增值税专用发票（带税号信息）

    @Override
    public void initView() {
        // Keeps the activity itself as a Context.
        mContext = this;
        this.hideMenu();
        this.awakenMainTitle(2);
        this.setTitleText(getResources().getString(R.string.my_open_invoice_info));
        this.setView(R.layout.activity_invoice_add_new);

        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
        mLayoutGeneralInvoice = (LinearLayout) findViewById(R.id.ll_menu_general_invoice);
        mLayoutSpecialInvoice = (LinearLayout) findViewById(R.id.ll_menu_special_invoice);

        //普通发票（仅抬头）
        mCurrentLayout = mLayoutGeneralInvoice;
        // changeCurrentClickState first resets the style of mCurrentLayout, so the general default
        // assigned just above must be in place before any tab is loaded here.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String addInvFlag = mIntent.getStringExtra("addInvoiceFlag");
            // A missing or empty extra opens the general tab.
            if (StringUtils.isEmpty(addInvFlag)) {
                mLayoutGeneralInvoice.setSelected(true);
                changeCurrentClickState(0, mLayoutGeneralInvoice, AddGeneralInvoiceFragment.class, "add_general_invoice");
            } else {
                // Only "AddGeneral" opens the general tab; any other non-empty value opens the
                // special tab.
                if (addInvFlag.equals("AddGeneral")) {
                    mLayoutGeneralInvoice.setSelected(true);
                    changeCurrentClickState(0, mLayoutGeneralInvoice, AddGeneralInvoiceFragment.class, "add_general_invoice");
                } else {
                    mLayoutSpecialInvoice.setSelected(true);
                    changeCurrentClickState(1, mLayoutSpecialInvoice, AddSpecialInvoiceFragment.class, "add_special_invoice");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageUtils turns the picker result into a URI; when it gives null, nothing else happens.
        Uri uri = ImageUtils.onActivityResultFile(this, requestCode, resultCode, data);
        if (uri != null) {
            mFilePath = ImageUtils.getRealFilePath(this, uri);
            // Looks up the fragment by the same tag that changeCurrentClickState used when adding
            // the special tab; a null result leads to the toast below instead of an upload.
            AddSpecialInvoiceFragment mAddSpecialInvoiceFragment = (AddSpecialInvoiceFragment) mInvoiceFragmentManager.getFragmentByTag("add_special_invoice");
            if (mAddSpecialInvoiceFragment != null) {
                mAddSpecialInvoiceFragment.uploadPicToOSS(mFilePath);
            } else {
                showToast("出现空指针异常");
            }
        }
    }
    
    @Override
    public void initAction() {
        mLl_my_left_return.setOnClickListener(this);
        // mImg_title_add is not declared in this class, so it comes from BaseActivity.
        mImg_title_add.setOnClickListener(this);
        mLayoutGeneralInvoice.setOnClickListener(this);
        mLayoutSpecialInvoice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        // Clicking a tab again reloads its fragment, because changeCurrentClickState does not
        // compare against the current tab.
        case R.id.ll_menu_general_invoice:
            changeCurrentClickState(0, mLayoutGeneralInvoice, AddGeneralInvoiceFragment.class, "add_general_invoice");
            break;
        case R.id.ll_menu_special_invoice:
            changeCurrentClickState(1, mLayoutSpecialInvoice, AddSpecialInvoiceFragment.class, "add_special_invoice");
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
        // Child 0 of each tab header is cast to TextView and child 1 is the underline, so both tab
        // layouts must keep that child order.
        mCurrentLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.address_bottom_color_normal)); //底部线条
        //更新当前view
        mPositionIndex = positionIndex;
        // From here mCurrentLayout points at the new tab, so the next call resets this one.
        mCurrentLayout = layout;
        //更新之后的nowView样式改变
        ((TextView) mCurrentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.address_change_color_after)); //文字颜色
        mCurrentLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.address_change_color_after)); //底部线条
        //相应内容加载显示
        mInvoiceFragmentManager = new InvoiceFragmentManager(getSupportFragmentManager(), R.id.frame_add_invoice_content, "invoiceAddModule");
        // The tag passed here is the one onActivityResult later gives to getFragmentByTag.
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
    }

    @Override
    public void queryListSum(int sum) {
    }
    
}
