/*
 * Shows the user's followed goods in a pull-to-refresh list with a check box on each row, a
 * select-all box and a delete button, and sends delete requests for the checked rows. initData
 * asks for the list with tag 1, and that response replaces mListData and resets the selection.
 * mSelectState holds the selection, keyed by each bean's id as an int, and the adapter, the
 * select-all handler and getSelectedIds all share it. Delete copies the selected ids into the ids
 * field and sends tag 2 for a single id or tag 3 with a comma-joined list. The matching response
 * passes that same ids list to doDelete, which removes the rows locally.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.CoolectGoodBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.CollectGoodCallBack;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏界面
 */
public class CollectGoodsActivity extends BaseActivity implements View.OnClickListener, CollectGoodCallBack
{

	// 全选按钮
	private CheckBox mCheckAll;

	// 删除按钮
	private TextView mDelete;

	// 列表
	private PullToRefreshListView mListView;
	
	private LinearLayout mCollect_bottom_bar;
	
	private LinearLayout mLl_collect_blank;

	private ListAdapter mListAdapter;

	private Context mContext;

	private List<CoolectGoodBean> mListData = new ArrayList<CoolectGoodBean>();

	// 选择
	@SuppressLint("UseSparseArrays")
	private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();

	/**
	 * Filled when delete is tapped and read again by the delete response; doDelete removes entries
	 * from this list as they match rows.
	 */
	private List<Integer> ids;

	private ImageButton mImgbtn_go_shopping;
	
	private LinearLayout mLl_my_left_return;
	
	private TextView mSelectNum;
    
	/**
	 * Holds the single id sent as the "id" param of the tag 2 request.
	 */
	private String CollectGoodId;
	
	/**
	 * Reused buffer, emptied before each batch is built; for example, ids 5, 9 and 12 become
	 * "5,9,12", sent as the "ids" param of tag 3.
	 */
	private StringBuilder batchCtIds = new StringBuilder();
	
	/**
	 * 初始化View
	 */
	@Override
	public void initView()
	{
		mContext = this;
		hideMenu();
		awakenMainTitle(2);
		setTitleText("关注商品");
		setView(R.layout.activity_collect_goods);
		
		mCheckAll = (CheckBox) findViewById(R.id.check_box);
		mDelete = (TextView) findViewById(R.id.tv_del_checked_good);
		mListView = (PullToRefreshListView) findViewById(R.id.collect_goods_list);
		mCollect_bottom_bar = (LinearLayout) findViewById(R.id.collect_bottom_bar);
		mLl_collect_blank = (LinearLayout) findViewById(R.id.ll_collect_blank);
		mImgbtn_go_shopping = (ImageButton) findViewById(R.id.imgbtn_go_shopping);
		mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
		// Delete stays disabled until a row is checked; icon_cart_enter_check is the disabled look
		// and cart_btn_selector the enabled one.
		mDelete.setClickable(false);
		mDelete.setBackgroundResource(R.drawable.icon_cart_enter_check);
	}

	/**
	 * 初始化事件监听
	 */
	@Override
	public void initAction()
	{
		mDelete.setOnClickListener(this);
		mCheckAll.setOnClickListener(this);
		mImgbtn_go_shopping.setOnClickListener(this);
		mLl_my_left_return.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.check_box:
				// CheckBox toggles itself before its click listener runs, so isChecked already
				// gives the new state.
				if(mCheckAll.isChecked()){
					if (mListData != null)
					{
						// Rebuilds the selection from the current rows only; with an empty list
						// nothing is put and delete stays disabled.
						mSelectState.clear();
						int size = mListData.size();
						if (size != 0)
						{
							for (int i = 0; i < size; i++)
							{
								// Goes through a string to get an int key; an id outside int range
								// would throw NumberFormatException here.
								int _id = Integer.valueOf("" + mListData.get(i).getId());
								
								mSelectState.put(_id, true);
							}
							mDelete.setClickable(true);
							mDelete.setBackgroundResource(R.drawable.cart_btn_selector);
							refreshListView();
						}
					}
				}

				else
				{
					
				// Unchecking select-all drops every selection, not only the rows that select-all
				// had added.
				if (mListAdapter != null)
				{
					mSelectState.clear();
					refreshListView();
					mDelete.setClickable(false);
					mDelete.setBackgroundResource(R.drawable.icon_cart_enter_check);
				}
				}
				break;
			case R.id.tv_del_checked_good:// 删除选中商品
				ids = getSelectedIds();
				// With nothing selected the tap does nothing.
				if (ids != null && ids.size() > 0)
				{
					//当只有一个删除时，用传单个id的URL来执行删除
					if (ids.size() == 1)
					{
						CollectGoodId = ids.get(0).toString();
						boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
						if (isConnected)
						{
							onRequest(2);
						}
						else
						{
							showToast("当前无网络,请检查网络设置");
						}

					}
					else 
					{
						//当含有多个删除时，用传多个id的URL来执行删除
						batchCtIds.setLength(0);
						// Puts a comma only between entries, so the string has no trailing
						// separator.
						for(int i=0;i<ids.size();i++){
							if(i==ids.size()-1) 
								{
								batchCtIds.append(ids.get(i).toString());
								}
							else 
							{
								batchCtIds.append(ids.get(i).toString()).append(",");
							}
						}
						
							boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
							if (isConnected)
							{
								onRequest(3);
							}
							else
							{
								showToast("当前无网络,请检查网络设置");
							}
					}

				}
				break;
			case R.id.imgbtn_go_shopping://跳转主页
				Intent mIntent = new Intent(this, MainActivity.class);
				startActivity(mIntent);
				// Finishing here keeps this screen off the back stack once the user goes to the
				// main page.
				finish();
				break;
			case R.id.ll_my_left_return:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData()
	{
		// Creates and sets the adapter before the data arrives, so the list starts empty rather
		// than unbound.
		refreshListView();
		// 加载数据
		boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
		if (isConnected)
		{
			onRequest(1);
		}
		else
		{
			showToast("当前无网络,请检查网络设置");
		}
	}

	/**
	 * 执行完删除操作后，调用此方法进行UI更新
	 * 
	 * @param ids 已删除的id
	 */
	private void doDelete(List<Integer> ids)
	{
		// For each row, scans the ids still to delete; after a match both indexes step back so the
		// element shifted into slot i is checked next. Example: rows [3,7,9], ids [7,9]: at i=1
		// the 7 matches, rows become [3,9] and ids [9]; the inner loop ends with no further match,
		// then i=1 matches 9, leaving [3] and an empty ids list.
		for (int i = 0; i < mListData.size(); i++)
		{
			long dataId = mListData.get(i).getId();
			for (int j = 0; j < ids.size(); j++)
			{
				int deleteId = ids.get(j);
				if (dataId == deleteId)
				{
					mListData.remove(i);
					i--;
					ids.remove(j);
					j--;
				}
			}
		}
		// Clears selection and the select-all box after removal; setChecked does not fire the
		// box's click listener.
		refreshListView();
		mSelectState.clear();
		mCheckAll.setChecked(false);
	}

	/**
	 * 获取所有选中的数据id
	 */
	private final List<Integer> getSelectedIds()
	{
		ArrayList<Integer> selectedIds = new ArrayList<Integer>();
		// Only true entries count; entries are only ever put as true or deleted, so each key is a
		// selected id.
		for (int index = 0; index < mSelectState.size(); index++)
		{
			if (mSelectState.valueAt(index))
			{
				selectedIds.add(mSelectState.keyAt(index));
			}
		}
		return selectedIds;
	}

	/**
	 * 刷新页面
	 */
	private void refreshListView()
	{
		// The first call binds the adapter and its row-click handler; later calls only tell the
		// list to redraw.
		if (mListAdapter == null)
		{
			mListAdapter = new ListAdapter();
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(mListAdapter);
		}
		else
		{
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 负责发送网络请求
	 */
	@Override
	public void onRequest(int tag)
	{
		// The tag passed to postJsonRequest is read back by getResponseTag in onRequestResponse to
		// route the result.
		super.onRequest(tag);
		if (tag == 1)
		{
			MallRequest mall = postJsonRequest(tag, AppHost.QUERY_COLLECT_GOOD);
			addRequest(mall);
		}
		else if (tag == 2)
		{
			// Params are added before postJsonRequest builds the request.
			addParams("id", CollectGoodId);
			MallRequest mallRequest = postJsonRequest(tag, AppHost.DELETE_COLLECT_GOOD);
			addRequest(mallRequest);//删除
		}
		else if(tag == 3){
			addParams("ids", batchCtIds.toString());
			MallRequest mallRequest = postJsonRequest(tag, AppHost.BATCH_DELETE_COLLECT_GOOD);
			addRequest(mallRequest);//批量删除
		}
	}
	
	/**
	 * 请求响应
	 */
	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean)
	{
		super.onRequestResponse(isSuccess, msg, responseBean);

		if (responseBean != null)
		{
			if (responseBean.getResponseTag() == 1)
			{
				if (isSuccess)
				{
					
					 // A null or empty result hides the list and bottom bar and shows the blank
					 // view instead.
					 List<CoolectGoodBean> listCollectGood = responseBean.parseDataToList(CoolectGoodBean.class);
					if (listCollectGood != null && listCollectGood.size() > 0)
					{
						// 拿到数据更新UI
						mCollect_bottom_bar.setVisibility(View.VISIBLE);
						mLl_collect_blank.setVisibility(View.GONE);
						mSelectState.clear();
						// Clears the old selection because its ids may not exist in the new list.
						mListData = listCollectGood;
						refreshListView();
					}
					else 
					{
						mCollect_bottom_bar.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
						mLl_collect_blank.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					showToast(msg);
				}
			}
			if (responseBean.getResponseTag() == 2)
			{
				if (isSuccess)
				{
					// Success removes the deleted rows locally instead of reloading the list.
					doDelete(ids);
					// Once no rows remain, delete is disabled again.
					if (mListData == null || mListData.size() == 0){
						mDelete.setClickable(false);
						mDelete.setBackgroundResource(R.drawable.icon_cart_enter_check);
					}
				}
				else
				{
					showToast(msg);
				}
			}
			if (responseBean.getResponseTag() == 3)
			{
				if (isSuccess)
				{
					doDelete(ids);
					if (mListData == null || mListData.size() == 0){
						mDelete.setClickable(false);
						mDelete.setBackgroundResource(R.drawable.icon_cart_enter_check);
					}
				}
				else
				{
					showToast(msg);
				}
			}
			
		}
	}
	
	
	/**
	 * 列表的处理类
	 */
	private class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{

		/**
		 * Overwritten on every getView call; each listener captures its own row's data, so the
		 * field's last value does not affect which goods open.
		 */
		private RelativeLayout mRl_collect_good_right;
		
		@Override
		public int getCount()
		{
			return mListData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position itself serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder = null;
			if (view == null)
			{
				view = LayoutInflater.from(CollectGoodsActivity.this).inflate(
						R.layout.activity_collect_goods_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			mRl_collect_good_right = (RelativeLayout) view.findViewById(R.id.rl_collect_good_right);
			// Captured as final so the click listener opens the goods of this exact row.
			final CoolectGoodBean data = mListData.get(position);
			bindListItem(holder, data);
			
			//点击右侧内容时跳转到商品详情
			mRl_collect_good_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (data != null)
					{
						goDetail(data.getGoodsId());
					}
				}
			});
			
			return view;
		}
		
		public void  goDetail(String id){
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, ProductDetailActivity.class);
			mIntent.putExtra("isCome", "1");
			mIntent.putExtra("goodsId", id);
			startActivity(mIntent);
		}
		

		/**
		 * 绑定列表项数据
		 * 
		 * @param holder
		 * @param data
		 */
		private void bindListItem(ViewHolder holder, CoolectGoodBean data)
		{
			// "0.00" always prints two decimals; for example, 12.5 shows as ￥12.50.
			DecimalFormat def=new DecimalFormat("0.00");
			if(data.getGoods() != null){
				if (!StringUtils.isEmpty(data.getGoods().getGoodsName()))
				{
					holder.content.setText(data.getGoods().getGoodsName());
				}
				if (data.getGoods().getMemberPrice() != null)
				{
					holder.memberprice.setText("￥" + def.format(data.getGoods().getMemberPrice()));
				}
				if (!StringUtils.isEmpty(data.getGoods().getGoodsSpec()))
				{
					holder.classType.setText("规格：" + data.getGoods().getGoodsSpec());
				}
				if (!StringUtils.isEmpty(data.getGoods().getGoodsImageFirst()))
				{
					GlideUtils.loadMainImage(mContext, data.getGoods().getGoodsImageFirst(), holder.image);
				}
				if (!StringUtils.isEmpty(data.getGoods().getSalesNum()))
				{
					holder.haveSaleNum.setText("已售:" + data.getGoods().getSalesNum());
				}
				if (data.getGoods().getStdPrice() != null)
				{
					holder.stdprice.setText("￥" + def.format(data.getGoods().getStdPrice()));
				}
			}
			
			int _id = Integer.valueOf("" + data.getId());
			// Rows missing from the map show unchecked.
			Boolean isSelect = mSelectState.get(_id, false);
			holder.checkBox.setChecked(isSelect);
		}

		/**
		 * 点击页面某行时，页面响应事件处理方法
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
		{
			// 列表含下拉刷新头部，位置需减一
			final int pos = position - 1;
			// The pull-to-refresh header takes position 0, so the first data row arrives as
			// position 1 and maps to index 0.
			final CoolectGoodBean bean = mListData.get(pos);
			ViewHolder holder = (ViewHolder) view.getTag();

			int _id = Integer.valueOf("" + bean.getId());
			// The new state comes from the map, not the view, so the map stays the source of truth
			// and the box is toggled to match.
			boolean newState = !mSelectState.get(_id, false);
			
			
			//checkBox 选择状态改变
			holder.checkBox.toggle();
			if (newState)
			{
				mSelectState.put(_id, true);
			}
			else
			{
				mSelectState.delete(_id);
			}
			//如果选择的个数和数据长度一致，则全选按钮选中，否则全选按钮取消
			if (mSelectState.size() == mListData.size())
			{
                mCheckAll.setChecked(true);
			}
			else
			{
				mCheckAll.setChecked(false);
			}
			// Delete is enabled whenever at least one row remains checked after this click.
			List<Integer> ids = getSelectedIds();
			if (ids != null && ids.size() != 0)
			{
				mDelete.setClickable(true);
				mDelete.setBackgroundResource(R.drawable.cart_btn_selector);
			}
			else
			{
				mDelete.setClickable(false);
				mDelete.setBackgroundResource(R.drawable.icon_cart_enter_check);
			}
		}

	}

	 /**
	  * Caches a row's views; one is made per inflated row and stored as the view's tag.
	  */
	 class ViewHolder
	{

		CheckBox checkBox;
		ImageView image;
		TextView content;
		TextView classType;
		TextView stdprice;
		TextView memberprice;
		TextView haveSaleNum;
		
		public ViewHolder(View view)
		{
			checkBox = (CheckBox) view.findViewById(R.id.check_box);
			image = (ImageView) view.findViewById(R.id.iv_collect_list_pic);
			content = (TextView) view.findViewById(R.id.tv_intro);
			classType = (TextView) view.findViewById(R.id.tv_xinghao);
			stdprice = (TextView) view.findViewById(R.id.tv_std_price);
			// Standard price is drawn struck through next to the member price.
			stdprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			memberprice = (TextView) view.findViewById(R.id.tv_member_price);
			haveSaleNum = (TextView) view.findViewById(R.id.tv_have_sale_num);
		}
		
	}
	
}
