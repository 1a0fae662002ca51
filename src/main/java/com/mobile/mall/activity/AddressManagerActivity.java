/*
 * Shows the user's delivery addresses in a pull-to-refresh list and sends every server call
 * through the base activity's request pipeline, keyed by a tag: 1 loads the list, 2 deletes an
 * address, and 3 and 4 set a default through two separate endpoints. The adapter reports deletes
 * and default changes back through the AddressCallBack methods. Those methods store the target id,
 * and for deletes the row position, in fields before sending, so onRequestResponse can act on the
 * same row. Each resume reloads the list. When the launching intent carries "order_to_address"
 * equal to "1", tapping a row returns that address to the caller as a result and closes the
 * screen.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.mall.R;
import com.mobile.mall.adapter.AddressManageAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserAddress;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.AddressCallBack;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

public class AddressManagerActivity extends BaseActivity implements OnClickListener, AddressCallBack {

    private PullToRefreshListView mAddress_list;
    private AddressManageAdapter mAddressAdapter;
    private List<UserAddress> mAddressList;
    private LinearLayout mLl_my_left_return;
    private Button mBtn_add_new_address;
    private Context mContext;
    /**
     * Id of the address named by the last delete or set-default callback; onRequest sends it as
     * the "id" parameter for tags 2, 3 and 4.
     */
    private long addressId;
    /**
     * Row index from the last delete callback; a successful tag-2 response removes this index from
     * mAddressList.
     */
    private int position;
    private String order_to_address;

    @Override
    public void initView() {
        mContext = this;
        hideMenu();
        awakenMainTitle(2);
        setTitleText(getResources().getString(R.string.my_address_manager));

        setView(R.layout.activity_address_manager);

        mAddress_list = (PullToRefreshListView) findViewById(R.id.address_list);
        mBtn_add_new_address = (Button) findViewById(R.id.add_new_address);
        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
    }

    @Override
    public void initAction() {
        mLl_my_left_return.setOnClickListener(this);
        mBtn_add_new_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.add_new_address:
            intent.setClass(AddressManagerActivity.this, AddAddressActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_my_left_return:
            this.finish();
            break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * The list is requested here rather than in initData, so it also reloads after returning from
     * AddAddressActivity and a newly added address appears.
     */
    @Override
	protected void onResume() {
		super.onResume();
		
		/** 1、发起请求 */
		onRequest(1);
	}

    /**
     * The tag picks the endpoint. Tags 2 to 4 read the addressId field, so a callback must set it
     * first. Tag 1 sends no parameters, and any other tag sends nothing after the super call.
     */
    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 1) {
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_DELIVERY_ADDRESS);
            addRequest(mallRequest);

        } else if (tag == 2) {
            addParams("id", String.valueOf(addressId));
            MallRequest mallRequest = postJsonRequest(tag, AppHost.DELETE_DELIVERY_ADDRESS);
            addRequest(mallRequest);
        } else if (tag == 3) {
            addParams("id", String.valueOf(addressId));
            MallRequest mallRequest = postJsonRequest(tag, AppHost.SET_DEFAULT_GET_GOOD);
            addRequest(mallRequest);
        }else if(tag == 4){
        	addParams("id", String.valueOf(addressId));
        	MallRequest mallRequest = postJsonRequest(tag, AppHost.SET_DEFAULT_INVOICE);
        	addRequest(mallRequest);
        }
    }

    /**
     * Each response carries the tag it was sent with, so at most one of the separate tag checks
     * below matches. A null responseBean is ignored.
     */
    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (null != responseBean) {
            if (responseBean.getResponseTag() == 1) {// 地址列表
                if (isSuccess) {
                    // 解析数据
                    mAddressList = responseBean.parseDataToList(UserAddress.class);
                    // 设置数据适配器
                    if(mAddressList!=null&&mAddressList.size()>0){
                    	
                    	// A new adapter is built on every load, so mAddressAdapter always wraps
                    	// the current mAddressList. The delete branch depends on this when it
                    	// removes from that list and then notifies the adapter.
                    	mAddressAdapter = new AddressManageAdapter(this, this, mAddressList);
                    	mAddress_list.setAdapter(mAddressAdapter);
                    	// 条目点击
                    	mAddress_list.setOnItemClickListener(new OnItemClickListener() {
                    		
                    		@Override
                    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    			// The extra is read on each tap. If it is missing or holds any
                    			// value other than "1", tapping a row does nothing.
                    			order_to_address = getIntent().getStringExtra("order_to_address");
                    			if(order_to_address!=null&&"1".equals(order_to_address)){
                    				UserAddress currentAddress = (UserAddress) parent.getItemAtPosition(position);
                    				String receiverName=currentAddress.getSendeename();
                    				String mobilePhone=currentAddress.getPhone();
                    				
                    				// Joins province, city, district, town, address and extension
                    				// in that order with no separator, skipping empty parts; for
                    				// example, parts "A", "", "C" give "AC".
                    				StringBuilder strAddress = new StringBuilder();
                    				if (!StringUtils.isEmpty(currentAddress.getProvinceName())) {
                    					strAddress.append(currentAddress.getProvinceName());
                    				}
                    				
                    				if (!StringUtils.isEmpty(currentAddress.getCityName())) {
                    					strAddress.append(currentAddress.getCityName());
                    				}
                    				
                    				if (!StringUtils.isEmpty(currentAddress.getDistrictName())) {
                    					strAddress.append(currentAddress.getDistrictName());
                    				}
                    				
                    				if (!StringUtils.isEmpty(currentAddress.getTownName())) {
                    					strAddress.append(currentAddress.getTownName());
                    				}
                    				
                    				if (!StringUtils.isEmpty(currentAddress.getAddress())) {
                    					strAddress.append(currentAddress.getAddress());
                    				}
                    				
                    				if (!StringUtils.isEmpty(currentAddress.getAddressExt())) {
                    					strAddress.append(currentAddress.getAddressExt());
                    				}
                    				
                    				
                    				
                    				Intent intent = new Intent(AddressManagerActivity.this, OrderDetailActivity.class); 
                    				Bundle bundle = new Bundle(); 
                    				// This local holds the tapped row's id and shadows the
                    				// addressId field that requests use.
                    				long addressId = currentAddress.getId();
                    				bundle.putLong("addressId", addressId); 
                    				bundle.putString("receiverName", receiverName);
                    				bundle.putString("mobilePhone", mobilePhone);
                    				bundle.putString("addressFull", strAddress.toString());
                    				intent.putExtras(bundle); 
                    				
                    				// Result code 1 returns the bundle keys addressId,
                    				// receiverName, mobilePhone and addressFull to the screen that
                    				// started this one for a result.
                    				AddressManagerActivity.this.setResult(1,intent);
                    				finish(); 
                    			}
                    		}
                    	});
                    } else {
                    	// An empty list shows no rows, not those of an earlier load.
                    	mAddressAdapter = new AddressManageAdapter(this, this, mAddressList);
                    	mAddress_list.setAdapter(mAddressAdapter);
                    }
                } else {
                    showToast(msg);
                }
            }

            if (responseBean.getResponseTag() == 2) {
                // Only a successful delete removes the row, and it does so locally from the stored
                // position, without reloading from the server.
                if (isSuccess) {
                    // 1删除当前位置的条目
                    mAddressList.remove(position);
                    // 2刷新listview
                    mAddressAdapter.notifyDataSetChanged();
                } else {
                    showToast(msg);
                }
            }

            if (responseBean.getResponseTag() == 3) {
                // Tags 3 and 4 reload the whole list with onRequest(1) instead of patching rows,
                // so the displayed defaults come from the server's state.
                if (isSuccess) {
                    // 1提醒适配器刷新listview
                    mAddressAdapter.notifyDataSetChanged();
                    /** 重新加载数据 */
        	    	onRequest(1);
                } else {
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 4) {
            	if (isSuccess) {
            		// 1提醒适配器刷新listview
            		mAddressAdapter.notifyDataSetChanged();
            		/** 重新加载数据 */
            		onRequest(1);
            	} else {
            		showToast(msg);
            	}
            }
        }
    }

    /**
     * The id and position are stored before the network check. When offline, a fixed toast is
     * shown and no request is sent.
     */
    @Override
    public void onDeleteAddressCallBack(long addressId, int position) {
    	this.addressId = addressId;
		this.position = position;
		boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
		if (isConnected) {
			onRequest(2);
		} else {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
		}
    }

    /**
     * Updates need no handling on this screen.
     */
    @Override
    public void onUpdateAddressCallBack(long addressId, int position) {
    }

    /**
     * The tag from the adapter selects the endpoint; only 3 or 4 sends anything. No position is
     * stored because both responses reload the full list.
     */
    @Override
    public void onSetDefaultAddressCallBack(long addressId, int tag) {
    	this.addressId = addressId;
		boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
		if (isConnected) {
			if(tag==3){
				onRequest(3);
			}
			if(tag==4){
				onRequest(4);
			}
		} else {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
		}
    }

}
