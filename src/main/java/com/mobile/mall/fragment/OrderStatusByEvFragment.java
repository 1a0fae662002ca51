/*
 * Shows a paged list of orders with one fixed status, fetched from the order-list endpoint ten
 * rows at a time. Pull-to-refresh and scrolling to the last row set `currentPage` and call
 * `onRequest`, and `onRequestResponse` either replaces or extends `mDatalistBean` and toggles
 * between the list and a blank "go shopping" panel. The inner adapter reads that shared list
 * directly and binds each order's number, status, price, action buttons and goods list. The
 * buttons lead to the detail, comment or return screens. The views found in `initView` are used
 * later by `initAction` and by the response handler.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.CommentActivity;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.activity.OrderDetailActivity;
import com.mobile.mall.activity.ReturnGoodActivity;
import com.mobile.mall.adapter.OrderListGoodsAdapter;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.bean.OrderReturnOrderBean.DatalistBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.OrderUtils;

import java.util.List;

/**
 * 选择的订单状态Fragment
 */
public class OrderStatusByEvFragment extends BaseFragment {

	/**
	 * One-based page number sent with each request. It goes up on scroll-to-end, is reset to 1 on
	 * refresh and resume, and is moved back by one when a later page fails or comes back empty.
	 */
	private int currentPage = 1;
	private Context mContext;
	private OrderListAdapter mOrderListAdapter;
	/**
	 * Rows shown by the adapter. The list from a first-page response replaces it, and the rows of
	 * later pages are appended to it.
	 */
	private List<DatalistBean> mDatalistBean;

	private PullToRefreshListView pullListViewOrderStatusAll;
	private LinearLayout mLl_order_status_blank;
	private ImageButton mImgbtn_go_shopping;

	/**
	 * Sent as the "status" parameter of every list request, so the server is asked only for orders
	 * in that status.
	 */
	private final static String ORDERSTATUSTAG = "4";
	/**
	 * Compared with the button label from `OrderUtils.getBtnStatus`; when they match, the row
	 * shows neither the enter nor the quit button.
	 */
	private final static String BTN_STATUS = "0";

	/**
	 * Selects the screen that `goOrderDetail` opens: 0 opens order detail, 1 opens the comment
	 * screen.
	 */
	private static final int TAG_ORDER = 0;
	private static final int TAG_COMMENT = 1;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mContext = getActivity();
		pullListViewOrderStatusAll = (PullToRefreshListView) view.findViewById(R.id.pullListViewOrderStatusAll);
		mLl_order_status_blank = (LinearLayout) view.findViewById(R.id.ll_order_status_blank);
		mImgbtn_go_shopping = (ImageButton) view.findViewById(R.id.imgbtn_go_shopping);
		mImgbtn_go_shopping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves the empty order list for the main screen and finishes the host activity,
				// so going back does not return here.
				Intent mIntent = new Intent(getActivity(), MainActivity.class);
				startActivity(mIntent);
				getActivity().finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mOrderListAdapter != null) {
			mOrderListAdapter.notifyDataSetChanged();
		}
		// Every resume reloads from page 1, so the response replaces the rows instead of
		// appending the current page again.
		currentPage = 1;
		// Tag 0 is the only request tag this fragment uses; it is passed through to
		// `postJsonRequest`.
		onRequest(0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_status;
	}

	@Override
	protected void initAction() {
		pullListViewOrderStatusAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				onRequest(0);
			}
		});
		pullListViewOrderStatusAll.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The counter is raised before the request so `onRequest` sends the next page
				// number, for example 2 after the first page.
				currentPage++;
				onRequest(0);
			}
		});
		// A tap on a whole row does nothing; navigation goes through the row's buttons and its
		// goods list.
		pullListViewOrderStatusAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/*
	 * @param dataListBean 订单bean
	 * 
	 * @param tag 订单是否评论
	 */
	public void goOrderDetail(DatalistBean dataListBean, int tag) {
		Intent mIntent = new Intent();
		// Any tag other than the two constants leaves the Intent with no target class set.
		switch (tag) {
		case TAG_ORDER:
			mIntent.setClass(getActivity(), OrderDetailActivity.class);
			break;
		case TAG_COMMENT:
			mIntent.setClass(getActivity(), CommentActivity.class);
			break;
		default:
			break;
		}
		Bundle mBundle = new Bundle();
		// The receiving screen reads the order under the key "dataListBean"; `putSerializable`
		// requires the bean to be Serializable.
		mBundle.putSerializable("dataListBean", dataListBean);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	/* 跳转至退货界面 */
	/*
	 * @param orderNoExt 单号
	 */
	public void goOrderReturnBack(String orderNoExt) {
		Intent mIntent = new Intent();
		mIntent.setClass(getActivity(), ReturnGoodActivity.class);
		Bundle mBundle = new Bundle();
		// The return screen receives only the external order number, under the key "orderNoExt".
		mBundle.putString("orderNoExt", orderNoExt);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		// `currentPage` is read at call time, so every caller sets it before calling this method.
		addParams("currentPage", currentPage + "");
		addParams("pageSize", "10");
		addParams("status", ORDERSTATUSTAG);
		MallRequest mallRequest = postJsonRequest(tag, AppHost.ORDERLIST);
		addRequest(mallRequest);
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		// Stops the pull-to-refresh indicator on success and on failure alike.
		pullListViewOrderStatusAll.onRefreshComplete();
		if (isSuccess) {
			OrderReturnOrderBean mOrderListBean = responseBean.parseDataToBean(OrderReturnOrderBean.class);
			// If the data can't be parsed into the bean, the view and the page counter are left as
			// they were.
			if (mOrderListBean != null) {
				List<DatalistBean> list = mOrderListBean.getDatalist();
				// The blank panel is used only when the first page is empty. For example, if page
				// 3 returns no rows, the existing rows stay, the counter drops back to 2 and a "no
				// more data" toast is shown.
				if ((list == null || list.size() == 0) && currentPage == 1) {
					mLl_order_status_blank.setVisibility(View.VISIBLE);
					pullListViewOrderStatusAll.setVisibility(View.GONE);
				} else {
					mLl_order_status_blank.setVisibility(View.GONE);
					pullListViewOrderStatusAll.setVisibility(View.VISIBLE);
					if (currentPage == 1) {
						if ((mDatalistBean != null) && (mDatalistBean.size() > 0)) {
							mDatalistBean.clear();
						}
						// A new adapter is bound to the new list, because the adapter reads
						// whatever object `mDatalistBean` currently points to.
						mDatalistBean = list;
						mOrderListAdapter = new OrderListAdapter();
						pullListViewOrderStatusAll.setAdapter(mOrderListAdapter);
					} else if (currentPage > 1) {
						if ((list != null) && (list.size() > 0)) {
							mDatalistBean.addAll(list);
							mOrderListAdapter.notifyDataSetChanged();
						} else {
							// The empty page is asked for again on the next scroll.
							currentPage--;
							showToast(getActivity().getResources().getString(R.string.noMoreData));
						}
					}
				}
			}
		} else {
			// A failed later page is asked for again on the next scroll.
			if (currentPage > 1) {
				currentPage--;
			}
			showToast(msg);
		}
	}

	/**
	 * Renders rows straight from the fragment's `mDatalistBean`. Click handlers capture the row
	 * position rather than using `getItem` or `getItemId`.
	 */
	public class OrderListAdapter extends BaseAdapter {

		private LayoutInflater mInflater = LayoutInflater.from(mContext);

		@Override
		public int getCount() {
			// Safe to call only once `mDatalistBean` is set; the adapter is created only after
			// that assignment in `onRequestResponse`.
			return mDatalistBean.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates the row layout and caches its views in a `ViewHolder` tag once; recycled
			// rows reuse the cached views.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.layout_order_list_item, null);
				viewHolder.tvOrderListOrderNo = (TextView) convertView.findViewById(R.id.tvOrderListOrderNo);
				viewHolder.tvOrderListOrderNoStatus = (TextView) convertView.findViewById(R.id.tvOrderListOrderNoStatus);
				viewHolder.tvOrderListPrice = (TextView) convertView.findViewById(R.id.tvOrderListPrice);
				viewHolder.btnOrderQuit = (Button) convertView.findViewById(R.id.btnOrderQuit);
				viewHolder.btnOrderEnter = (Button) convertView.findViewById(R.id.btnOrderEnter);
				viewHolder.btnReturnGoods = (Button) convertView.findViewById(R.id.btnReturnGoods);
				viewHolder.listOrderListGoods = (ListView) convertView.findViewById(R.id.listOrderListGoods);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if ((mDatalistBean != null) && (mDatalistBean.size() > 0)) {
				// Button visibility is reset to its default on every bind, because a recycled row
				// may still show the previous order's buttons.
				viewHolder.btnOrderEnter.setVisibility(View.VISIBLE);
				viewHolder.btnReturnGoods.setVisibility(View.GONE);
				viewHolder.btnOrderQuit.setVisibility(View.GONE);
				/* 订单号 */
				String no = getActivity().getResources().getString(R.string.order_list_order_no) + mDatalistBean.get(position).getOrderNoExt();
				/* 订单状态 */
				String status = OrderUtils.getOrderStatus(mDatalistBean.get(position).getOrderStatus());
				/* 总价 */
				String price = getActivity().getResources().getString(R.string.order_list_money) + String.valueOf(mDatalistBean.get(position).getTradeAmount());
				/* 订单状态按钮 */
				String btnStatus = OrderUtils.getBtnStatus(mDatalistBean.get(position).getOrderStatus());

				viewHolder.tvOrderListOrderNo.setText(no);
				viewHolder.tvOrderListOrderNoStatus.setText(status);
				viewHolder.tvOrderListPrice.setText(price);
				viewHolder.btnOrderEnter.setText(btnStatus);

				// 跳转到订单详情页面
				viewHolder.btnOrderQuit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						goOrderDetail(mDatalistBean.get(position), TAG_ORDER);
					}
				});
				viewHolder.btnOrderQuit.setVisibility(View.GONE);
				viewHolder.btnOrderEnter.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goOrderDetail(mDatalistBean.get(position), TAG_ORDER);
					}
				});
				viewHolder.btnReturnGoods.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						goOrderReturnBack(mDatalistBean.get(position).getOrderNoExt());
					}
				});

				// Example: for a label equal to the `order_list_pay_go` string, the enter button
				// keeps that label, and the quit button is shown with the quit text. For the
				// `order_list_goev` label, the return button is shown instead. All of these checks
				// run in order, so a later match can override an earlier one.
				if (btnStatus.equals(BTN_STATUS)) {
					viewHolder.btnOrderEnter.setVisibility(View.GONE);
					viewHolder.btnOrderQuit.setVisibility(View.GONE);
				}
				if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_get))) {
					viewHolder.btnOrderEnter.setVisibility(View.GONE);
				}
				if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_pay_go))) {
					viewHolder.btnOrderQuit.setVisibility(View.VISIBLE);
					viewHolder.btnOrderQuit.setText(getActivity().getResources().getString(R.string.order_list_quit));
				}
				// 待评价时显示退货按钮
				if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_goev))) {
					viewHolder.btnOrderQuit.setVisibility(View.GONE);
					viewHolder.btnReturnGoods.setVisibility(View.VISIBLE);
				}

				// Each bind gives the inner goods list a fresh adapter holding this order's goods.
				// The height call comes after `setAdapter` so it works on the new rows.
				OrderListGoodsAdapter mOrderListGoodsAdapter = new OrderListGoodsAdapter(mContext, mDatalistBean.get(position).getOrderGoods());
				viewHolder.listOrderListGoods.setAdapter(mOrderListGoodsAdapter);
				viewHolder.listOrderListGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int posn, long id) {
						// Tapping any goods line opens the detail of the enclosing order, using
						// the outer `position` rather than `posn`.
						goOrderDetail(mDatalistBean.get(position), TAG_ORDER);
					}
				});
				OrderUtils.setListViewHeightBasedOnChildren(viewHolder.listOrderListGoods);
			}
			return convertView;
		}

		/**
		 * Holds the views found once per inflated row, so `getView` can skip `findViewById` on
		 * recycled rows.
		 */
		private class ViewHolder {
			private TextView tvOrderListOrderNo;
			private TextView tvOrderListOrderNoStatus;
			private TextView tvOrderListPrice;
			private Button btnOrderQuit;
			private Button btnOrderEnter;
			private Button btnReturnGoods;
			private ListView listOrderListGoods;
		}
	}
}
