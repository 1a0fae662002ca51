/*
 * Shows the signed-in member's profile and lets them replace the profile photo. onResume draws the
 * profile from locally cached values and, when the network is up, asks the server for fresh member
 * info (tag 2), which only rewrites the cache. A new photo is taken or picked through the curve
 * menu, cropped, and uploaded to OSS under a key stored in path. When the upload succeeds,
 * mHandler sends the update request (tag 1). Its response saves that same path as faceMarkUrl and
 * reloads the image, so path must not change between the upload and the response.
 */
package com.mobile.mall.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mobile.mall.MallApplication;
import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.ImageUtils;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.utils.TimeUtils;
import com.mobile.mall.view.CurveMenu;
import com.mobile.mall.view.CurveMenuItem;

/**
 * activity_user_information
 * 用户信息管理界面
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_set_head_photo;
    private Button mBtn_edit_user_info;
    private ImageView mImg_user_head_photo;
    private TextView mTv_set_pic_font;
    private TextView mTv_user_name;
    private TextView mTv_user_nickname;
    private ImageView mCheck_box111;
    private ImageView mCheck_box222;
    private TextView mTv_user_mobileNo;
    private TextView mTv_user_email;
    private RelativeLayout mRl_user_pwd_manager;
    private LinearLayout mLl_my_left_return;
    private Context mContext;
    private String mFilePath = "";
    /**
     * Horizontal progress dialog shown during the OSS upload; its progress runs from 0 to 100.
     */
    private ProgressDialog mDialog;
    private CurveMenu curveMenu;

    /**
     * Object key of the latest upload, written by uploadPicToOSS and read by the tag 1 request and
     * its response.
     */
    private String path;

    @Override
    public void initView() {
        // mContext must be set before initDialog, which builds the dialog from it.
        mContext = this;
        hideMenu();
        // 唤醒标题栏
        awakenMainTitle(2);
        setTitleText(getResources().getString(R.string.my_user_information));
        setView(R.layout.activity_user_information);
        initDialog();
        mLl_set_head_photo = (LinearLayout) findViewById(R.id.ll_set_head_photo);
        mBtn_edit_user_info = (Button) findViewById(R.id.btn_edit_user_info);
        mImg_user_head_photo = (ImageView) findViewById(R.id.img_user_head_photo);
        mTv_set_pic_font = (TextView) findViewById(R.id.tv_set_pic_font);
        mTv_user_name = (TextView) findViewById(R.id.tv_user_name);
        mTv_user_nickname = (TextView) findViewById(R.id.tv_user_nickname);
        mCheck_box111 = (ImageView) findViewById(R.id.img_checkbox111);
        mCheck_box222 = (ImageView) findViewById(R.id.img_checkbox222);
        mTv_user_mobileNo = (TextView) findViewById(R.id.tv_user_mobileNo);
        mTv_user_email = (TextView) findViewById(R.id.tv_user_email);
        mRl_user_pwd_manager = (RelativeLayout) findViewById(R.id.rl_user_pwd_manager);
        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAction() {
        mLl_my_left_return.setOnClickListener(this);
        mRl_user_pwd_manager.setOnClickListener(this);
        mLl_set_head_photo.setOnClickListener(this);
        mBtn_edit_user_info.setOnClickListener(this);
        mImg_user_head_photo.setOnClickListener(this);
        mTv_set_pic_font.setOnClickListener(this);
        mLl_my_left_return.setOnClickListener(this);
    }

    /**
     * Builds the upload dialog once from mContext; it cannot be dismissed by touching outside it,
     * so it stays up until an OSS callback dismisses it.
     */
    public void initDialog() {
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setTitle("正在上传");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 先获取网络请求，然后把返回数据更新本地数据
        boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
        if (isConnected) {
            onRequest(2);
        } else {
            showToast("当前无网络,请检查网络设置");
        }

        String realName = LoginManager.getLocalInfo("realName");
        String nickname = LoginManager.getLocalInfo("nickname");
        String sex = LoginManager.getLocalInfo("sex");
        String phone = LoginManager.getLocalInfo("phone");
        String email = LoginManager.getLocalInfo("email");

        String headPhotoUrl = LoginManager.getLocalInfo("faceMarkUrl");
        // The cached value is a relative object key, so it is appended to the bucket's base
        // address before loading; with no key the placeholder image stays.
        if (!StringUtils.isEmpty(headPhotoUrl)) {
            GlideUtils.loadWithBitmap(mContext, "http://example-resource.oss.example/" + headPhotoUrl, mImg_user_head_photo);
        }

        mTv_user_name.setText(realName);
        mTv_user_nickname.setText(nickname);
        // A sex value of "1" checks the first box and any other non-empty value checks the second;
        // an empty value leaves both boxes as they are.
        if (!StringUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                mCheck_box222.setBackgroundResource(R.drawable.icon_checkbox_normal);
                mCheck_box111.setBackgroundResource(R.drawable.icon_checkbox_checked);
            } else {
                mCheck_box111.setBackgroundResource(R.drawable.icon_checkbox_normal);
                mCheck_box222.setBackgroundResource(R.drawable.icon_checkbox_checked);
            }
        }

        mTv_user_mobileNo.setText(phone);

        mTv_user_email.setText(email);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent mIntent = new Intent();
        switch (view.getId()) {
            // The photo row, the photo and the hint text all open the same capture menu.
            case R.id.ll_set_head_photo:
                showCurveMenu();
                break;
            case R.id.img_user_head_photo:
                showCurveMenu();
                break;
            case R.id.tv_set_pic_font:
                showCurveMenu();

                break;
            case R.id.rl_user_pwd_manager:
                mIntent.setClass(this, UpdatePasswordActivity.class);

                startActivity(mIntent);
                break;
            case R.id.btn_edit_user_info:
                mIntent.setClass(this, EditUserInfoActivity.class);
                // 将原用户信息传递过去
                mIntent.putExtra("userName", mTv_user_name.getText());
                mIntent.putExtra("userNickName", mTv_user_nickname.getText());
                String sexStr = LoginManager.getLocalInfo("sex");
                mIntent.putExtra("userSex", sexStr);
                mIntent.putExtra("userEmail", mTv_user_email.getText());
                String userBorn = LoginManager.getLocalInfo("born");
                mIntent.putExtra("userBorn", userBorn);

                startActivity(mIntent);
                break;

            case R.id.ll_my_left_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two-item menu lazily on the first call and reuses it afterwards; tag 0 opens the
     * camera and tag 1 the album, both through ImageUtils with this activity as the result target.
     */
    private void showCurveMenu() {
        if (curveMenu == null) {
            curveMenu = CurveMenu.getInstance(mContext)
                    .addMenu(new CurveMenuItem(0, 0, "拍照"))
                    .addMenu(new CurveMenuItem(1, 0, "从相册选择"))
                    .inflate(0, 80);
            curveMenu.setOnCurveMenuListener(new CurveMenu.OnCurveMenuListener() {
                @Override
                public void onItemClick(int tag, CurveMenuItem item) {
                    if (tag == 0) {
                        ImageUtils.getByCamera(UserInfoActivity.this);
                    } else if (tag == 1) {
                        ImageUtils.getByAlbum(UserInfoActivity.this);
                    }
                }
            });
        }
        curveMenu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageUtils turns camera and album results into a crop step and returns a Uri; only the
        // crop's result starts an upload, so the earlier steps never upload an uncropped image.
        Uri uri = ImageUtils.onActivityResultFileByCrop(this, requestCode, resultCode, data);
        if (uri != null) {
            // 裁剪完成
            if (requestCode == ImageUtils.REQUEST_CODE_CROP) {
                mFilePath = ImageUtils.getRealFilePath(this, uri);

                uploadPicToOSS(mFilePath);
            }
        }
    }

    /**
     * Uploads the file asynchronously to the bucket and reports success or failure through
     * mHandler, not directly from the OSS callbacks.
     */
    public void uploadPicToOSS(String uploadFilePath) {
        mDialog.show();
        //文件夹名_memberId_日期.png
        path = "user/" + LoginManager.getLocalInfo("memberId") + "_" + TimeUtils.getTimeFormat() + ".png";
        PutObjectRequest put = new PutObjectRequest("example-resource", path, uploadFilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Percent is computed in long arithmetic before the int cast, e.g. 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                mDialog.setProgress((int) (currentSize * 100 / totalSize));
            }
        });

        MallApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Message 1 makes mHandler send the profile update that stores the new key.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure the dialog is closed and mHandler shows the failure. No request is
                // sent and the cached key stays unchanged.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * The handler is created with the activity and uses its looper, so the toasts and the
     * follow-up request run there instead of on the thread that ran the OSS callback.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showToast("上传成功");
                    // 修改用户头像
                    onRequest(1);
                    break;
                case 2:
                    showToast("上传失败");
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        // Tag 1 sends the uploaded key as the new faceMarkUrl; tag 2 fetches the member's full
        // info.
        if (tag == 1) {
            addParams("faceMarkUrl", path);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.UPDATE_MEMBER_INFO);
            addRequest(mallRequest);
        }

        if (tag == 2) {
            MallRequest mallRequest = postJsonRequest(tag, AppHost.MEMBERINFO);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (responseBean != null) {
            // 修改成功后，修改本地头像
            if (responseBean.getResponseTag() == 1) {
                if (isSuccess) {
                    LoginManager.saveLocalInfo("faceMarkUrl", path);
                    GlideUtils.loadWithBitmap(mContext, "http://example-resource.oss.example/" + path, mImg_user_head_photo);
                } else {
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 2) {
                if (isSuccess) {
                    // Text fields are cached only when non-empty, so blank server values never
                    // erase cached ones; sex and memberStatus are always written as strings of
                    // their numeric values.
                    UserBean user = responseBean.parseDataToBean(UserBean.class);
                    if (user != null) {
                        if (!StringUtils.isEmpty(user.getRealName())) {
                            LoginManager.saveLocalInfo("realName", user.getRealName());
                        }
                        if (!StringUtils.isEmpty(user.getNickname())) {
                            LoginManager.saveLocalInfo("nickname", user.getNickname());
                        }
                        if (!StringUtils.isEmpty(user.getPhone())) {
                            LoginManager.saveLocalInfo("phone", user.getPhone());
                        }
                        if (!StringUtils.isEmpty(user.getRole())) {
                            LoginManager.saveLocalInfo("role", user.getRole());
                        }
                        if (!StringUtils.isEmpty(user.getBorn())) {
                            LoginManager.saveLocalInfo("born", user.getBorn());
                        }
                        if (!StringUtils.isEmpty(user.getFaceMarkUrl())) {
                            LoginManager.saveLocalInfo("faceMarkUrl", user.getFaceMarkUrl());
                        }
                        if (!StringUtils.isEmpty(user.getEmail())) {
                            LoginManager.saveLocalInfo("email", user.getEmail());
                        }
                        if (!StringUtils.isEmpty(user.getMemo())) {
                            LoginManager.saveLocalInfo("memo", user.getMemo());
                        }

                        LoginManager.saveLocalInfo("sex", String.valueOf(user.getSex()));
                        LoginManager.saveLocalInfo("memberStatus", String.valueOf(user.getMemberStatus()));
                    }
                } else {
                    showToast(msg);
                }
            }
        }

    }


}
