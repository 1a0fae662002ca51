/*
 * Shows the shopping cart as a pull-to-refresh list, tracks which rows are selected with the total
 * price of those rows, and sends cart queries, deletions and quantity changes through onRequest
 * with a numeric tag that onRequestResponse switches on. Selection lives in mSelectState keyed by
 * cart row id. totalPrice and the JSON in mMapListString are updated step by step on every tap,
 * quantity change or select-all, and rebuilt from the selection when the cart list (tag 0) comes
 * back. The bottom button either deletes the selected rows or opens the order page with
 * mMapListString, depending on isBatchModel, which onSubTitleChanged flips. The inner ListAdapter
 * binds rows and handles row taps and the plus, minus and typed-quantity controls, all writing to
 * the fragment's shared fields.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.OrderDetailActivity;
import com.mobile.mall.activity.ProductDetailActivity;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.CartBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartFragment extends BaseFragment implements OnClickListener{
	/**
	 * Static, so the latest cart list parsed from a tag 0 reply is shared beyond this instance;
	 * after each such reply mListData points to this same list object.
	 */
	public static List<CartBean> mCartBean;
	private Button mBtn_refresh_data;
	private PullToRefreshListView mListView;
	private ListAdapter mListAdapter;
	/**
	 * Rows the adapter shows; on each successful cart query it is repointed to mCartBean, so
	 * changing a row's count here also changes the shared list.
	 */
	private List<CartBean> mListData = new ArrayList<CartBean>();
	private Context mContext;
	private RelativeLayout mBottomLayout;
	private RelativeLayout rlCartView;
	private CheckBox mCheckAll;
	private TextView mDelete;
	private TextView mSelectNum;
	private TextView mFavorite;
	private TextView mPriceAll;
	private LinearLayout mLl_order_cart_blank;
	private PopupWindow mPopupWindow;
	private ImageButton mImgbtn_go_shopping;
	/**
	 * Sum of price times count over the selected rows, kept in step by each tap, plus, minus,
	 * typed quantity and select-all, and summed again only when the cart list reloads.
	 */
	private double totalPrice = 0;
	@SuppressLint("UseSparseArrays")
	private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
	/**
	 * Comma-joined cart ids for a batch delete, e.g. ids 4, 7 and 9 give "4,7,9"; emptied with
	 * setLength(0) before each build.
	 */
	private StringBuilder batchCtIds = new StringBuilder();
	/**
	 * Ids selected when the delete button was pressed; doDelete clears it once a delete reply
	 * succeeds.
	 */
	private List<Integer> mIds;
	private String deleteId;
	private LayoutInflater mInflater;
	/**
	 * True when the bottom button deletes selected rows, false when it settles them into an order;
	 * flipped only by onSubTitleChanged(false).
	 */
	private boolean isBatchModel;
	/**
	 * JSON object from goods id to count for the selected rows, or "" when none is selected;
	 * goOrderDetail passes it on, and the settle button does nothing while it is empty.
	 */
	private String mMapListString;
	private Boolean isFirstGoLogin=true;
	/**
	 * This and the next two fields are the parameters of the next tag 4 or 5 request, set by the
	 * plus, minus or popup handlers just before onRequest is called.
	 */
	private String updateId ;
	private String updateGoodsId;
	private String updateGoodsNumber;
	/**
	 * These four are saved when a typed quantity is confirmed and read back in the tag 5 reply:
	 * the row's cart id, the new count, the count when the popup opened and the row object.
	 */
	private int dataId;
	private int inputNum;
	private int currentNum;
	private CartBean indexBean;
	private FrameLayout fl_cart_main;
	@Override
	protected void initView(View view, Bundle savedInstanceState ) {
		// 上下文
		mContext = getActivity();
		mInflater=LayoutInflater.from(mContext);
		IfragmentCallBack.awakePageTitle(3);
		// 底部布局
		mBottomLayout = (RelativeLayout)view.findViewById(R.id.cart_rl_allprie_total);
		fl_cart_main = (FrameLayout)view.findViewById(R.id.fl_cart_main);
		rlCartView = (RelativeLayout) view.findViewById(R.id.rlCartView);
		// 全选/反选
		mCheckAll = (CheckBox) view.findViewById(R.id.check_box);
		// 总计
		mPriceAll = (TextView) view.findViewById(R.id.tv_cart_total);
		// 选择件数
		mSelectNum = (TextView) view.findViewById(R.id.tv_cart_select_num);
		// 收藏
		mFavorite = (TextView) view.findViewById(R.id.tv_cart_move_favorite);
		// 结算/删除
		mDelete = (TextView) view.findViewById(R.id.tv_cart_buy_or_del);
		mDelete.setOnClickListener(this);
		// 没有商品图层
		mLl_order_cart_blank = (LinearLayout)view.findViewById(R.id.ll_order_cart_blank);		
		// 去逛页面
		mImgbtn_go_shopping = (ImageButton)view.findViewById(R.id.imgbtn_go_shopping);
		// 刷新数据
		mBtn_refresh_data = (Button) view.findViewById(R.id.btn_refresh_data);
		
		mImgbtn_go_shopping.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				IfragmentCallBack.onFragmentStatus("3");
			}
		});

		mListView = (PullToRefreshListView)view.findViewById(R.id.listview);

		// 总价为0时禁用结算按钮
		mPriceAll.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			     // Runs on every setText of the total: the "￥" prefix is stripped and the rest
			     // parsed, so "￥0.0" gives 0 and makes the button selected and unclickable, while
			     // "￥37.5" makes it clickable again.
			     double  p=Double.valueOf((mPriceAll.getText().toString().replace("￥", "")));
			     if (p<=0) {
			    	 mDelete.setSelected(true);
						mDelete.setClickable(false);
					}else {
						mDelete.setSelected(false);
						mDelete.setClickable(true);
					}
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}		
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		// Starts in the disabled look, since the watcher only runs once the total text is first
		// set.
		mDelete.setSelected(true);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_cart;
	}

	@Override
	protected void initAction() {		
		// 绑定监听事件
		mDelete.setOnClickListener(this);
		mCheckAll.setOnClickListener(this);
		mBtn_refresh_data.setOnClickListener(this);

		// A pull down reloads the cart with tag 0; onRequestResponse stops the refresh spinner for
		// every reply, whatever its tag.
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onRequest(0);
			}});

	}

	@Override
	protected void initData() {
		

		// 绑定数据适配器
		refreshListView();

		// The adapter is bound first so the list exists, empty, before the cart query returns.
		onRequest(0);
		

	}

	/**
	 * 说明：刷新listview
	 */
	private void refreshListView() {

		// The adapter is created and bound only once; later calls just notify it, so one instance
		// serves every reload.
		if (mListAdapter == null) {
			mListAdapter = new ListAdapter();
			// 绑定适配器
			mListView.setAdapter(mListAdapter);			
			// 绑定条目点击事件
			mListView.setOnItemClickListener(mListAdapter);			

		} else {
			
			mListAdapter.notifyDataSetChanged();
			
		}

	}
	
	/**
	 * Reloads the cart and reapplies the current mode to the title button and bottom bar without
	 * flipping it.
	 */
	public void freshData(){
		onRequest(0);
		//将购物车按钮显示为默认状态编辑
		onSubTitleChanged(true);
	}

	@Override
	public void onResume() {
		// Passing true reapplies the current mode on each resume, leaving isBatchModel as it was.
		super.onResume();

		// 将购物车按钮显示为默认状态编辑
		onSubTitleChanged(true);

	}

	/**
	 * 请求标识：0 查询购物车，2 单个删除，3 批量删除，4 加减数量，5 输入数量
	 */
	@Override
	public void onRequest(int tag) {
		// Params are cleared first so values from the previous request, such as a delete id, are
		// not sent along with this one.
		clearParams();
		super.onRequest(tag);

		// 查询购物车
		if (tag == 0) { 
			
			MallRequest mall=postJsonRequest(tag,AppHost.QUERYCART);
			addRequest(mall);


		} else if ( tag == 2 ){

			// One selected row is deleted with its cart id under "id"; two or more go through tag
			// 3 as a comma list under "ids".
			addParams("id", deleteId);

			MallRequest mallRequest=postJsonRequest(tag,AppHost.DELETECART);
			addRequest(mallRequest);


			//批量删除
		}else if (tag == 3){
			addParams("ids",batchCtIds.toString());
			
			MallRequest mallRequest=postJsonRequest(tag,AppHost.BATCHDELETEGOODSCART);
			addRequest(mallRequest);
			
		}else if(tag == 4){
			// Tag 4 follows a plus or minus tap that has already changed the row count and total
			// locally; tag 5 sends the same fields, but its row changes only when the reply
			// arrives.
			addParams("id",updateId);
			addParams("goodsId",updateGoodsId);
			addParams("goodsNumber",updateGoodsNumber);
			
			MallRequest mallRequest=postJsonRequest(tag,AppHost.UPDATECART);
			addRequest(mallRequest);
		}else if(tag == 5){
			addParams("id",updateId);
			addParams("goodsId",updateGoodsId);
			addParams("goodsNumber",updateGoodsNumber);
			
			MallRequest mallRequest=postJsonRequest(tag,AppHost.UPDATECART);
			addRequest(mallRequest);
		}
	}



	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		// 关闭刷新
		mListView.onRefreshComplete();

		if (isSuccess) {
			// Only the cart list (tag 0) is parsed into the static list, which MainActivity also
			// reads to show the edit button; the other replies carry no list.
			if (responseBean.getResponseTag() == 0)
				mCartBean = responseBean.parseDataToList(CartBean.class);

			switch (responseBean.getResponseTag()) {
			//请求商品列表处理
			case 0:
				// Selections of rows that have left the cart are dropped, and the total is summed
				// again from the rows still selected.
				SparseArray<Boolean> kept = new SparseArray<Boolean>();
				totalPrice = 0;
				// The null check guards a reply that parsed to no list. Example: rows 4 and 7
				// selected, the reply holds row 4 at 2 × 12.5 and row 9, so only row 4 stays
				// selected and the total becomes 25.0.
				for (int i = 0; mCartBean != null && i < mCartBean.size(); i++) {
					if (mSelectState.get(mCartBean.get(i).getId(), false)) {
						kept.put(mCartBean.get(i).getId(), true);
						totalPrice = getTotalByAdd(totalPrice, getTotal((double) mCartBean.get(i).getGoodsNumber(), Double.valueOf(mCartBean.get(i).getGoodsWebVO().getMemberPrice().toString())));
					}
				}
				mSelectState = kept;
				mPriceAll.setText("￥" + totalPrice);
				// An empty or missing list shows the blank layout and hides the cart view and the
				// list.
				if (mCartBean == null || mCartBean.size() == 0) {
					IfragmentCallBack.onFragmentStatus("4");
					mLl_order_cart_blank.setVisibility(View.VISIBLE);
					rlCartView.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					IfragmentCallBack.onRightBtnText(2);
				} else {

					mLl_order_cart_blank.setVisibility(View.GONE);
					rlCartView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);

					//启用编辑按钮
					if (isVisible()) {
						// The title button is only switched to its edit state while the fragment
						// is visible.
						IfragmentCallBack.onRightBtnText(0);
					}
					//清空当前已有数据
					if(mListData!=null&&mListData.size()>0){
						// Clearing happens before repointing; when mListData already is the
						// previous mCartBean, this empties that old list object, not the new one.
						mListData.clear();
					}

					mListData = mCartBean;
					// Every kept key is a row of the new list, so equal sizes mean all rows are
					// selected; e.g. 3 rows with 3 kept checks the box.
					mCheckAll.setChecked(mSelectState.size() == mListData.size());
					// Rebuilt so the settle payload carries the reloaded counts of the rows still
					// selected.
					mMapListString = getSelectedMaps();

					if (mListAdapter == null) {
						mListAdapter = new ListAdapter();
						// 绑定适配器
						mListView.setAdapter(mListAdapter);			
						// 绑定条目点击事件
						mListView.setOnItemClickListener(mListAdapter);
					} else {
						mListAdapter.notifyDataSetChanged();
					}


				}
				break;
			case 2:
				// Both delete replies reset the selection and total, then reload the cart with tag
				// 0 to show the rows that remain.
				showToast("删除成功");
				doDelete();
				onRequest(0);
				break;
			case 3:
				showToast("删除成功");
				doDelete();
				onRequest(0);
				break;
			// Quantity typed in the popup. The row count is updated only after the server accepts
			// it. The total shifts by the difference between the count when the popup opened
			// (currentNum) and the new count (inputNum). Example: price 12.5, currentNum 2, inputNum 5
			// adds 3 × 12.5 = 37.5.
			case 5:
				if(mListAdapter!=null){
					// Selection is read when the reply arrives, using the cart id saved when the
					// popup was confirmed.
					boolean isChecked=mSelectState.get(dataId, false);
					if (indexBean!=null) {
						indexBean.setGoodsNumber(inputNum);
					}
					if (isChecked) {
						if (currentNum<inputNum) {							
							totalPrice=getTotalByAdd(totalPrice, getTotal((double)(inputNum-currentNum),Double.valueOf(indexBean.getGoodsWebVO().getMemberPrice().toString())));
							if (totalPrice < 0) {
								mPriceAll.setText("￥" + Math.abs(totalPrice));
							} else {
								mPriceAll.setText("￥" + totalPrice);
							}
								
						}else {
							totalPrice=getTotalBySubtract(totalPrice, getTotal((double)(currentNum-inputNum), Double.valueOf(indexBean.getGoodsWebVO().getMemberPrice().toString())));
							if (totalPrice < 0) {
								mPriceAll.setText("￥" + Math.abs(totalPrice));
							} else {
								mPriceAll.setText("￥" + totalPrice);
							}
						}
						mMapListString = getSelectedMaps();
					}
					// Redraws the rows so the changed count shows, whether or not the row was
					// selected.
					mListAdapter.notifyDataSetChanged();
				}
				break;
			// A tag 4 reply lands here and changes nothing, since its count and total were applied
			// when plus or minus was tapped.
			default:
				break;
			}

		} else {
			
			// On failure the server message is shown, except for the not-logged-in text, which
			// passes silently.
			if (!"会员未登录".equals(msg )) {
				showToast(msg);
			}
		
		}
	}
	
	private void doDelete() {			
		//删除成功后刷新
		refreshListView();
		// mIds was filled by the delete button before the request, and is cleared here together
		// with the selection it came from.
		mIds.clear();
		mSelectState.clear();
		totalPrice = 0;
		mPriceAll.setText("￥" + totalPrice);
		//全选按钮置为false
		mCheckAll.setChecked(false);

	}
	//处理数据丢失精度
	public Double getTotal(Double num, Double price) {
        // Values pass through Double.toString into BigDecimal so that decimal prices are summed
        // exactly, e.g. 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004; the result returns
        // as a double.
        BigDecimal _num = new BigDecimal(num.toString());
        BigDecimal _price = new BigDecimal(price.toString());
        return _num.multiply(_price).doubleValue();
    }
	//处理数据丢失精度
	public Double getTotalByAdd(Double total, Double price) {
        // Same string-based BigDecimal step, used for every increase of totalPrice.
        BigDecimal _total = new BigDecimal(total.toString());
        BigDecimal _price = new BigDecimal(price.toString());
        return _total.add(_price).doubleValue();
    }
	//处理数据丢失精度
	public Double getTotalBySubtract(Double total, Double price) {
        BigDecimal _total = new BigDecimal(total.toString());
        BigDecimal _price = new BigDecimal(price.toString());
        // Used when a row is deselected, reduced or typed lower; e.g. 28.0 minus 3 × 1.1 gives
        // 24.7.
        return _total.subtract(_price).doubleValue();
    }
	/**
	 * 说明：获取选中条目的购物车id集合
	 */
	private final List<Integer> getSelectedIds() {
		// Only keys with value true are collected, in the SparseArray's ascending key order.
		ArrayList<Integer> selectedIds = new ArrayList<Integer>();
		for (int i = 0; i < mSelectState.size(); i++) {
			if (mSelectState.valueAt(i)) {
				selectedIds.add(mSelectState.keyAt(i));
			}
		}
		return selectedIds;
	}

	/**
	 * 说明：将选中条目转为商品id到数量的JSON字符串
	 */
	 private final String getSelectedMaps(){	 
		 mMapListString="";
		 Map<String, Integer> goodsMap = new HashMap<String, Integer>();			
			// Each list row is checked against each selection key, so only selected rows still in
			// mListData are written; if two rows share a goods id, the later row's count wins.
			for (int i = 0;i<mListData.size(); i++) {
				int fId = mListData.get(i).getId();
				for (int j = 0; j < mSelectState.size(); j++) {												
							if(fId==mSelectState.keyAt(j)){
								String id = mListData.get(i).getGoodsId(); 
								int num = mListData.get(i).getGoodsNumber();			  
								if(mSelectState.valueAt(j)){
									goodsMap.put(id,num);
								}
							} 
				}								 					 
			}
			// Built from a HashMap, so the keys in the JSON follow no fixed order.
			JSONObject obj=new JSONObject(goodsMap);
			// No row selected gives "", not "{}", so settling opens no empty order.
			return  goodsMap.isEmpty() ? "" : obj.toString();
	}
	
    /**
	 * 说明：改变标题购物车右部分按钮的状态
	 */
	public void onSubTitleChanged(Boolean isResume) {

		// Passing true only reapplies the current mode; false first flips between delete and
		// settle mode.
		if (!isResume) {
			isBatchModel = !isBatchModel;
		}

		if (isVisible() ) {
			// Delete mode relabels the button for deleting and makes it clickable even at a zero
			// total; settle mode restores the settle label.
			if (isBatchModel) {
				IfragmentCallBack.onRightBtnText(1);
				mDelete.setText(getResources().getString(R.string.cart_menu_del));
				mDelete.setClickable(true);
				mBottomLayout.setVisibility(View.GONE);
			} else {
				IfragmentCallBack.onRightBtnText(0);
				mBottomLayout.setVisibility(View.VISIBLE);
				mDelete.setText(getResources().getString(
						R.string.cart_menu_sett));
			}
		} else {
			// When the fragment is not visible, only the title button is set, with code 2.
			IfragmentCallBack.onRightBtnText(2);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择所有
		case R.id.check_box:
			// The CheckBox has already changed when onClick runs, so this reads its new state:
			// unchecked clears every selection, the payload and the total.
			if (!mCheckAll.isChecked()) {
				if (mListAdapter != null) {
					totalPrice = 0;
					mSelectState.clear();
					mMapListString="";
					refreshListView();
					mPriceAll.setText("￥" + totalPrice);// 合计金额；
				}

			} else {
				//清空之前的数据总额
				totalPrice = 0;
				// Select-all sums the total from zero over every row; e.g. rows 2 × 12.5 and 1 × 3
				// give 25.0 + 3.0 = 28.0.
				if (mListData != null) {
					mSelectState.clear();
					int totalCount = mListData.size();											 
					// With an empty list nothing is selected and the shown total is left
					// unchanged.
					if (totalCount != 0) {									
						for (int i = 0; i < totalCount; i++) {
							int id = mListData.get(i).getId();
							mSelectState.put(id, true);
							double num = mListData.get(i).getGoodsNumber();
							double price = Double.valueOf(mListData.get(i).getGoodsWebVO().getMemberPrice().toString());
							totalPrice = getTotalByAdd(totalPrice, getTotal(num,price));
						}						
						// 刷新adapter
						refreshListView();
						mMapListString = getSelectedMaps();
						mPriceAll.setText("￥" + totalPrice);
					}				
				}
			}			
			break;
			// 从购物车删除			
		case R.id.tv_cart_buy_or_del:

			// In delete mode one selected row uses the single-delete request and several use the
			// batch request; in settle mode the order page opens only when mMapListString is not
			// empty.
			if (isBatchModel) {
				mIds = getSelectedIds();
				if (mIds == null || mIds.size() == 0) {
					showToast("至少选择一项!");
				} else if (mIds.size() == 1) {
					deleteId = mIds.get(0)+"";
					onRequest(2);
				} else {
					// A comma follows every id but the last.
					batchCtIds.setLength(0);
					for (int i = 0; i < mIds.size(); i++) {
						if (i == mIds.size() - 1) {
							batchCtIds.append(mIds.get(i)+"");
						} else {
							batchCtIds.append(mIds.get(i)+"");
							batchCtIds.append(",");
						}
					}
					onRequest(3);
				}
			} else {
				if (!StringUtils.isEmpty(mMapListString)) {
					goOrderDetail();
				} 
			}

			break;
			// 刷新购物车数据
		case R.id.btn_refresh_data:
			freshData();
			break;
		}
	}

	/**
	 * 说明：跳转到详情页
	 */
	public void goDetail(String id) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, ProductDetailActivity.class);	
		// The product page receives the marker "isCome" set to "1" and the goods id.
		mIntent.putExtra("isCome","1");
		mIntent.putExtra("goodsId",id);	
		startActivity(mIntent);
	}

	/**
	 * 说明：跳转到订单确认页
	 */
	public void goOrderDetail() {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, OrderDetailActivity.class);	
		// The order page receives the marker "isCartCome" set to "1" and the selected goods JSON
		// under "cartMap".
		mIntent.putExtra("isCartCome","1");	
		mIntent.putExtra("cartMap",mMapListString);	
		startActivity(mIntent);
	}

	/**
	 * 说明：列表条目控件
	 */
	class ViewHolder {
		/**
		 * Holds one row's child views, stored as the row view's tag so a recycled view skips the
		 * lookups.
		 */
		CheckBox checkBox;
		ImageView image;
		TextView content;
		EditText goodsNum;
		TextView price;
		// +-组件
		TextView add;
		TextView reduce;
		RelativeLayout rl_cart;

		public ViewHolder(View view) {
			checkBox = (CheckBox)view.findViewById(R.id.check_box);
			image = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
			content = (TextView) view.findViewById(R.id.tv_intro);
			goodsNum = (EditText) view.findViewById(R.id.et_pdnum);
			price = (TextView) view.findViewById(R.id.tv_price);
			add = (TextView) view.findViewById(R.id.tv_add);
			reduce = (TextView) view.findViewById(R.id.tv_reduce);
			rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
		}
	}

	/**
	 * 说明：显示数据列表的适配器
	 */
	@SuppressLint("InflateParams")
	private class ListAdapter extends BaseAdapter implements OnItemClickListener {


		@Override
		public int getCount() {			
			// The count follows mListData, which each cart reload replaces.
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {

			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// New row views are inflated without a parent and given a ViewHolder tag; recycled
			// views reuse theirs.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cart_list_item,null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			//取出当前对象
			CartBean data= mListData.get(position);		
			//更新条目控件事件方法		
			bindListItem(holder,data);		
			//给item中的图片加载返回的url地址
			GlideUtils.loadMainImage(mContext, data.getGoodsWebVO().getGoodsImageFirst(), holder.image);

			// 增加数量
			holder.add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Listeners are made on each bind with that bind's position, so they act on
					// the row the view shows now; the count rises locally before the server is
					// told.
					int id = mListData.get(position).getId();
					int num =  mListData.get(position).getGoodsNumber();
					boolean isChecked=mSelectState.get(id, false);				
					//更新
					mListData.get(position).setGoodsNumber(num+1);
					ListAdapter.this.notifyDataSetChanged();
					//选中时同步总价和选中的map
					if (isChecked) {

						// For a selected row one unit price is added, e.g. total 25.0 with price
						// 12.5 gives 37.5, and the JSON is rebuilt with the new count.
						totalPrice=getTotalByAdd(totalPrice,getTotal(1.0, Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));
						mPriceAll.setText("￥" + totalPrice);
						mMapListString = getSelectedMaps();

					}
					//要修改的购物车Id
					updateId =String.valueOf(id);					
					//要修改的商品id
					updateGoodsId = String.valueOf(mListData.get(position).getGoodsId());					
					//要修改的商品数量
					updateGoodsNumber = String.valueOf(mListData.get(position).getGoodsNumber());
					onRequest(4);

				}
			});	
			holder.rl_cart.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Tapping the row's content area opens the product page with the goods id from
					// the nested goods object.
					goDetail(String.valueOf(mListData.get(position).getGoodsWebVO().getGoodsId())
							);					
				}
			});
			// 减少数量
			holder.reduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int num =  mListData.get(position).getGoodsNumber();
					// Minus only acts on counts above 1, so it never takes a count below 1 and
					// sends no request at 1.
					if (num != 0 && num != 1) {
						int id = mListData.get(position).getId();
						boolean isChecked=mSelectState.get(id, false);
						//更新
						mListData.get(position).setGoodsNumber(num-1);
						ListAdapter.this.notifyDataSetChanged();
						if (isChecked) {
							//选中时同步总价和选中的map
							totalPrice=getTotalBySubtract(totalPrice, getTotal(1.0, Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));							
							mPriceAll.setText("￥" + totalPrice);
							mMapListString = getSelectedMaps();
						}
						//要修改的购物车Id
						updateId =String.valueOf(id);					
						//要修改的商品id
						updateGoodsId = String.valueOf(mListData.get(position).getGoodsId());					
						//要修改的商品数量
						updateGoodsNumber = String.valueOf(mListData.get(position).getGoodsNumber());
						onRequest(4);
					} 
				}
			});
			
			// 打开输入数量的popupwindow
			holder.goodsNum.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count at opening is kept for the tag 5 reply, which shifts the total by
					// the difference.
					currentNum = mListData.get(position).getGoodsNumber();
					View popupView=mInflater.inflate(R.layout.layout_amp_popup_window, null);
					final EditText Et_product_num = (EditText) popupView.findViewById(R.id.et_product_num);
					Button Btn_confirm_num = (Button) popupView.findViewById(R.id.btn_confirm_num);
					Button Btn_cancel_num = (Button) popupView.findViewById(R.id.btn_cancel_num);
					// A new popup is built on each tap; the latest one is held in mPopupWindow,
					// which both buttons dismiss.
					mPopupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
					//点击其他地方消失 
					mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grays));
					mPopupWindow.getBackground().setAlpha(200);
					mPopupWindow.setFocusable(true);
					//非PopupWindow区域是否可触摸，默认false，即点击区域外会消失
					mPopupWindow.setOutsideTouchable(true);
					//设置渐显渐隐动画
                	mPopupWindow.setAnimationStyle(R.style.AnimationFade);
					// The popup is anchored at the bottom of the cart view.
					mPopupWindow.showAtLocation(rlCartView, Gravity.BOTTOM, 0, 0);
					//取消
					Btn_cancel_num.setOnClickListener(new OnClickListener() {								
						@Override
						public void onClick(View v) {												
							mPopupWindow.dismiss();
						
						}
					});
					Btn_confirm_num.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String strNum = Et_product_num.getText().toString();	
							// Empty input, input too long for an int, or a count below 1 shows a
							// message and leaves the popup open; a valid count saves the request
							// fields, sends tag 5 and closes the popup.
							if (StringUtils.isEmpty(strNum)) {
								showToast("您输入的不能为空值");
							} else {
								try {
									 inputNum = Integer.parseInt(strNum);	
								} catch (NumberFormatException e) {
									// More digits than an int holds.
									showToast("数量过大");
									return;
								}
								if (inputNum<1) {
									showToast("数量不能小于1");
								} else {
								//把值传给后台
									 dataId = mListData.get(position).getId();
								
									 //要修改的购物车Id
									updateId =String.valueOf(dataId);					
									//要修改的商品id
									updateGoodsId = String.valueOf(mListData.get(position).getGoodsId());							
									//要修改的商品数量
									updateGoodsNumber = String.valueOf(inputNum);
									// The row object is kept so the tag 5 reply can set its count
									// directly.
									indexBean=mListData.get(position);
									onRequest(5);
									mPopupWindow.dismiss();
								
								}																																						
							} 	
						}
					});
				}
			});						
			return view;
		}
		 public void closeKeyboard(EditText mEditText) {
		        // Hides the soft keyboard for the window that holds the given field.
		        InputMethodManager imm = (InputMethodManager) mContext
		                .getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		    }		  
		   public void openKeyboard(EditText mEditText, Context mContext) {
		        InputMethodManager imm = (InputMethodManager) mContext
		                .getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY); 
		    }

		/**	 
		 * 说明：绑定条目数据及选中状态
		 */
		private void bindListItem(ViewHolder holder, final CartBean data ) {
			 //更新条目标题
			holder.content.setText(data.getGoodsWebVO().getGoodsName());
			//更新条目价格			
			holder.price.setText("￥" + data.getGoodsWebVO().getMemberPrice());
			//更新条目商品数量
			holder.goodsNum.setText(data.getGoodsNumber()+"" );
			//判断当前列表ID的状态更新checkBox
			int id = data.getId();
			// The checkbox is set from mSelectState by cart id on every bind, so a recycled view
			// does not keep the check of the row it showed before.
			boolean isChecked = mSelectState.get(id, false);				 
			holder.checkBox.setChecked(isChecked);

		}

		/**
		 * 说明：listview条目的点击事件
		 */	

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,long longId) {

			// 减去下拉刷新头部的位置
			int position=  pos-1;

			// Adapter positions start after the pull-to-refresh header; e.g. tapping the first row
			// gives pos 1 and list index 0.
			CartBean bean = mListData.get(position);
			// The checkbox is toggled in place rather than by redrawing the list, and mSelectState
			// is brought into line below.
			ViewHolder holder = (ViewHolder) view.getTag();
			//得到集合的id
			int id = bean.getId();			
			//选中与否
			boolean isChecked = !mSelectState.get(id, false);
			//改变Checkbox状态
			holder.checkBox.toggle();


			// isChecked is the state after this tap: true means the row was just selected.
			if (isChecked) {
				mSelectState.put(id, true);
				//添加总价				
				totalPrice=getTotalByAdd(totalPrice, getTotal((double)mListData.get(position).getGoodsNumber(), Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));
				mMapListString = getSelectedMaps();
			} else {
				mSelectState.delete(id);
				//减去总价			
				totalPrice=getTotalBySubtract(totalPrice, getTotal((double)mListData.get(position).getGoodsNumber(), Double.valueOf(mListData.get(position).getGoodsWebVO().getMemberPrice().toString())));
				mMapListString = getSelectedMaps();

			}

			// 刷新总金额
			if (totalPrice < 0) {
				mPriceAll.setText("￥" + Math.abs(totalPrice));
			} else {
				mPriceAll.setText("￥" + totalPrice);

			}

			// Select-all is checked only when every row is selected, since size() counts the
			// selected rows.
			if (mSelectState.size() == mListData.size()) {
				mCheckAll.setChecked(true);// 选择的集合的长度等于数据的长度。则选上。
			} else {
				mCheckAll.setChecked(false);
			}
		}	

	}

	

	
}
