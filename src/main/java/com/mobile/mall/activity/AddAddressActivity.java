/*
 * Form screen for entering a new delivery address and saving it to the server. Tapping the
 * location field opens a popup list that walks down four area levels, one request per level. Each
 * pick stores a name and a code, and the code is sent as the parent for the next level. After the
 * fourth pick, the four names are joined into the location field. Saving checks the inputs and the
 * network, then posts the form fields with all four names and codes; the screen closes when the
 * server reports success. Each request tag is matched to the branch in onRequestResponse that has
 * the same responseTag.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.mall.R;
import com.mobile.mall.adapter.ProvinceAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ProvinceBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

/**
 * @desc 添加地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEt_shouhuoren;
    private EditText mEt_contact_way;
    private EditText mEt_youzheng_code;
    private Button mBtn_save_address;
    private LinearLayout mLl_my_left_return;
    private EditText mEt_location;
    private EditText mEt_address_detail;
    private Context mContext;
    /**
     * Holds whichever area level the popup is showing at the moment, not only provinces; each
     * level's response replaces it.
     */
    private List<ProvinceBean> mProvinceList;
    private LayoutInflater mInflater;
    private Button btn_close;
    /**
     * Created only by a successful level-1 response; the level 2 to 4 response branches do nothing
     * while it is still null.
     */
    private PopupWindow mPopupWindow;
    private ListView mAddress_display_list;
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Code of the latest province, city or district pick, sent as the parent code for the next
     * level; it starts empty and the town pick does not change it.
     */
    private String areaParentCode = "";
    /**
     * Area names by level: index 0 province, 1 city, 2 district, 3 town, matching the name fields
     * sent when saving. Entries stay null until that level is picked.
     */
    private String[] addressArray = new String[4];
    /**
     * Area codes in the same order as addressArray, sent as the province, city, district and town
     * fields.
     */
    private String[] addressCodeArray = new String[4];
    private RelativeLayout mRl_main_location;
    /**
     * Read from LoginManager only when Save is tapped, just before the save request is built.
     */
    private String memberId;

    @Override
    public void initView() {
        mContext = this;
        hideMenu();
        awakenMainTitle(2);
        setTitleText(getResources().getString(R.string.my_add_address));
        setView(R.layout.activity_add_address);
        mInflater = LayoutInflater.from(mContext);
        mRl_main_location = (RelativeLayout)findViewById(R.id.rl_main_location);
        mBtn_save_address = (Button)findViewById(R.id.btn_save_address);
        mEt_shouhuoren = (EditText)findViewById(R.id.et_shouhuoren);
        mEt_contact_way = (EditText)findViewById(R.id.et_add_contact_way);
        mEt_youzheng_code = (EditText)findViewById(R.id.et_youzheng_code);
        mEt_location = (EditText)findViewById(R.id.et_location);
        mEt_address_detail = (EditText)findViewById(R.id.et_address_detail);
        mLl_my_left_return = (LinearLayout)findViewById(R.id.ll_my_left_return);
    }

    @Override
    public void initAction() {
        mLl_my_left_return.setOnClickListener(this);
        mBtn_save_address.setOnClickListener(this);
        mEt_location.setOnClickListener(this);
    }

    /**
     * @desc 验证输入数据
     */
    private boolean verifyInput(){
        // Checks the fields in screen order and stops at the first empty one, so only one toast
        // appears. It returns true only when all five fields have text. The location field is
        // filled by the last pick in the area popup.
        boolean isSuccess = false;
        if (StringUtils.isEmpty(mEt_shouhuoren.getText().toString())){
            showToast("收货人不能为空值");
        }else if (StringUtils.isEmpty(mEt_contact_way.getText().toString())){
            showToast("联系方式不能为空值");
        }else if (StringUtils.isEmpty(mEt_youzheng_code.getText().toString())){
            showToast("邮政编码不能为空值");
        }else if (StringUtils.isEmpty(mEt_location.getText().toString())){
            showToast("所在地区不能为空值");
        }else if (StringUtils.isEmpty(mEt_address_detail.getText().toString())){
            showToast("详细地址不能为空值!");
        }else{
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        boolean isConnected = false;
        switch (view.getId()){
            case R.id.btn_save_address:
                // Validation runs before the network check, so a form with an empty field never
                // reaches the connectivity test or the request.
                if (verifyInput()){
                    memberId = LoginManager.getLocalInfo("memberId");
                    isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
                    if (isConnected)
                        onRequest(1);
                    else
                        showToast("当前无网络,请检查网络设置");
                }
                break;
            case R.id.ll_my_left_return:
                finish();
                break;
            // Each tap starts again from the top area level and builds a new popup when the
            // response arrives.
            case R.id.et_location:
                isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
                if (isConnected)
                    onRequest(2);
                else
                    showToast("当前无网络,请检查网络设置");
                break;
        }
    }

    /**
     * Tag 1 saves the address. Tags 2 to 5 fetch area levels 1 to 4, so tag t sends areaGrade t−1;
     * for example, tag 3 sends grade 2 with the chosen province's code.
     */
    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);

       // Names and codes come from the popup picks. Any level not picked since the screen opened
       // is sent as null.
       if (tag == 1){
            addParams("memberId",memberId);
            addParams("sendeename",mEt_shouhuoren.getText().toString());
            addParams("phone",mEt_contact_way.getText().toString());
            addParams("postcode",mEt_youzheng_code.getText().toString());
            addParams("province",addressCodeArray[0]);
            addParams("provinceName",addressArray[0]);
            addParams("city",addressCodeArray[1]);
            addParams("cityName",addressArray[1]);
            addParams("district",addressCodeArray[2]);
            addParams("districtName",addressArray[2]);
            addParams("town",addressCodeArray[3]);
            addParams("townName",addressArray[3]);
            addParams("address",mEt_address_detail.getText().toString());
            addParams("addressExt","");
            MallRequest mallRequest = postJsonRequest(tag,AppHost.ADD_DELIVERY_ADDRESS);
            addRequest(mallRequest);
        }

        if (tag == 2){
            // Level 1 is fetched with an empty parent code, which is how the top level (provinces)
            // is requested.
            addParams("areaGrade", "1");
            addParams("areaParentCode", "");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_AREA);
            addRequest(mallRequest);
        }

        if (tag == 3){
            // areaParentCode here is the province code stored by the province pick just before
            // this request.
            addParams("areaGrade", "2");
            addParams("areaParentCode", areaParentCode);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_AREA);
            addRequest(mallRequest);
        }

        if (tag == 4){
            // areaParentCode now holds the city code, set by the city pick.
            addParams("areaGrade", "3");
            addParams("areaParentCode", areaParentCode);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_AREA);
            addRequest(mallRequest);
        }

        if (tag == 5){
            // areaParentCode now holds the district code; the town is the deepest level fetched.
            addParams("areaGrade", "4");
            addParams("areaParentCode", areaParentCode);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_AREA);
            addRequest(mallRequest);
        }

    }

    /**
     * Responses are handled by their responseTag, and a null responseBean is ignored. On failure,
     * every branch shows the server's message; on success, each area branch refills the one popup
     * list.
     */
    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (responseBean != null) {

            if (responseBean.getResponseTag() == 1){
                if (isSuccess){
                    // Closing only on success leaves the form filled in after a failure, so the
                    // user can retry.
                    finish();
                }else{
                    showToast(msg);
                }
            }

            if (responseBean.getResponseTag() == 2) {
                if (isSuccess) {
                    mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
                    View popupwindow = mInflater.inflate(R.layout.layout_address_popup_window, null);
                    // 获取屏幕的宽和高
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    btn_close = (Button) popupwindow.findViewById(R.id.btn_address_close);
                    mAddress_display_list = (ListView) popupwindow.findViewById(R.id.address_display_list);
                    // An empty or null level-1 list leaves the ListView without an adapter, but
                    // the popup is still shown, empty.
                    if (mProvinceList != null && mProvinceList.size() > 0) {
                        mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
                        mAddress_display_list.setAdapter(mProvinceAdapter);
                    }
                    // 创建PopupWindow对象，指定宽度和高度
                    int mWidth = (int) (display.getWidth() * 0.7);
                    int mHeight = (int) (display.getHeight() * 0.7);
                    mPopupWindow = new PopupWindow(popupwindow, mWidth, mHeight);
                    // 设置背景颜色
                    mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grays));
                    // 设置背景透明度
                    mPopupWindow.getBackground().setAlpha(200);
                    // 设置点击popupwindow外屏幕其它地方消失
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setOutsideTouchable(true);
                    // Anchored to the main layout only to get its window, then centered, with no
                    // offset.
                    mPopupWindow.showAtLocation(mRl_main_location, Gravity.CENTER, 0, 0);
                    // Closing the popup keeps any picks already stored in the arrays.
                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopupWindow.dismiss();
                        }
                    });

                    // This listener handles level 1 only; the level 2 to 4 responses each replace
                    // it with one for their own level.
                    mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            ProvinceBean item = (ProvinceBean) adapterView.getItemAtPosition(i);
                            areaParentCode = item.getAreaCode();
                            addressArray[0] = item.getAreaName();
                            addressCodeArray[0] = item.getAreaCode();
                            // A new province voids the region shown, so a pick left before the town
                            // cannot be saved with the old city, district and town.
                            mEt_location.setText("");
                            // An empty code stops the chain at this level with a toast, and the
                            // popup keeps showing the province list.
                            if (!StringUtils.isEmpty(areaParentCode))
                                onRequest(3);
                            else
                                showToast("编码不存在");
                        }
                    });
                }else{
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 3) {
                if (isSuccess) {
                    if (mPopupWindow != null) {
                        if (mProvinceList != null) {
                            // The previous level's list is emptied before the next level is parsed
                            // into a new list and adapter.
                            mProvinceList.clear();
                            mProvinceAdapter.notifyDataSetChanged();
                        }
                        mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
                        // If this level comes back empty, no new adapter or listener is set, so
                        // the popup no longer moves forward.
                        if (mProvinceList != null && mProvinceList.size() > 0) {
                            mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
                            mAddress_display_list.setAdapter(mProvinceAdapter);
                            mProvinceAdapter.notifyDataSetChanged();

                            // A city pick overwrites slot 1 and asks for districts under it, but
                            // it does not clear slots 2 and 3 from an earlier pass.
                            mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    ProvinceBean item = (ProvinceBean) adapterView.getItemAtPosition(i);
                                    areaParentCode = item.getAreaCode();
                                    addressArray[1] = item.getAreaName();
                                    addressCodeArray[1] = item.getAreaCode();
                                    if (!StringUtils.isEmpty(areaParentCode))
                                        onRequest(4);
                                    else
                                        showToast("编码不存在");
                                }
                            });
                        }
                    }
                } else {
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 4) {
                if (isSuccess) {
                    if (mPopupWindow != null) {
                        if (mProvinceList != null) {
                            mProvinceList.clear();
                            mProvinceAdapter.notifyDataSetChanged();
                        }
                        mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
                        if (mProvinceList != null && mProvinceList.size() > 0) {
                            mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
                            mAddress_display_list.setAdapter(mProvinceAdapter);
                            mProvinceAdapter.notifyDataSetChanged();

                            // A district pick fills slot 2 and requests tag 5, the town level.
                            mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    ProvinceBean item = (ProvinceBean) adapterView.getItemAtPosition(i);
                                    areaParentCode = item.getAreaCode();
                                    addressArray[2] = item.getAreaName();
                                    addressCodeArray[2] = item.getAreaCode();
                                    if (!StringUtils.isEmpty(areaParentCode))
                                        onRequest(5);
                                    else
                                        showToast("编码不存在");
                                }
                            });
                        }
                    }
                } else {
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 5) {
                if (isSuccess) {
                    if (mPopupWindow != null) {
                        if (mProvinceList != null) {
                            mProvinceList.clear();
                            mProvinceAdapter.notifyDataSetChanged();
                        }
                        mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
                        if (mProvinceList != null && mProvinceList.size() > 0) {
                            mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
                            mAddress_display_list.setAdapter(mProvinceAdapter);
                            mProvinceAdapter.notifyDataSetChanged();

                            // A town pick is the end of the chain: it fills slot 3, closes the
                            // popup and sends no further request.
                            mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    ProvinceBean item = (ProvinceBean) adapterView.getItemAtPosition(i);
                                    addressArray[3] = item.getAreaName();
                                    addressCodeArray[3] = item.getAreaCode();
                                    mPopupWindow.dismiss();
                                    // The names are joined with no separator; for example, picks
                                    // "A", "B", "C" and "D" give "ABCD".
                                    mEt_location.setText(addressArray[0] + addressArray[1] + addressArray[2] + addressArray[3]);
                                }
                            });
                        }
                    }
                } else {
                    showToast(msg);
                }
            }
        }
    }

    /**
     * Nothing is loaded when the screen opens; area data is fetched only when the location field
     * is tapped.
     */
    @Override
    public void initData() {

    }
}
