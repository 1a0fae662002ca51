/*
 * Shows the user's withdrawal applications in a pull-to-refresh list, ten per page, and opens the
 * apply screen from a button. Pulling down resets currentPage to 1, and reaching the last row
 * increments it; both then post request tag 1 to the present-list endpoint. onRequestResponse
 * replaces the shared list on page 1 or appends to it on later pages, and the inner adapter reads
 * that same outer field to draw each row. A tag 2 response yields an item count that is stored
 * locally.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.WithDrawApplyActivity;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.WithDrawBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.GsonUtils;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 1-based page number sent as currentPage; a response relies on it to choose between replacing
	 * and appending, so it must be set before each request.
	 */
	private int currentPage = 1; //当前页 page
	private Button mBtn_withdraw_apply;
	private LinearLayout mLl_qiugou_blank;
	private PullToRefreshListView mListWithDraw;
	private WithDrawPagerAdapter mWithDrawAdapter;
	/**
	 * Rows shared with WithDrawPagerAdapter; the parsed list replaces it on page 1, and later
	 * pages grow it in place.
	 */
	private List<WithDrawBean.DatalistBean> mWithDrawBean;
	private int withDrawCount;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mListWithDraw = (PullToRefreshListView) view.findViewById(R.id.listWithDraw);
		mBtn_withdraw_apply = (Button) view.findViewById(R.id.btn_withdraw_apply);
		mListWithDraw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				onRequest(1);

			}
		});
		mListWithDraw.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Incremented before the request, so after two such events the request carries
				// currentPage 3.
				currentPage++;
				onRequest(1);
			}
		});
		onRequest(1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_with_draw;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initAction() {
		mBtn_withdraw_apply.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdraw_apply:
			Intent mIntent = new Intent(getActivity(), WithDrawApplyActivity.class);
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequest(int responseTag) {
		// Parameters from the previous request are cleared before this one adds its own.
		clearParams();
		super.onRequest(responseTag);
		if (responseTag == 1) {
			// Both tags send the same body, e.g. currentPage "2", pageSize "10", type "3"; only
			// the tag stamped on the request tells their responses apart.
			addParams("currentPage", "" + currentPage);
			addParams("pageSize", 10 + "");
			addParams("type", 3 + "");
			MallRequest mallRequest = postJsonRequest(responseTag, AppHost.PRESENTLIST);
			addRequest(mallRequest);
		}
		if (responseTag == 2) {
			addParams("currentPage", "" + currentPage);
			addParams("pageSize", 10 + "");
			addParams("type", 3 + "");
			MallRequest mallRequest = postJsonRequest(responseTag, AppHost.PRESENTLIST);
			addRequest(mallRequest);
		}
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean bean) {
		super.onRequestResponse(isSuccess, msg, bean);
		// Ends the pull indicator for every response, including failures and null beans, so the
		// list does not stay in its refreshing state.
		mListWithDraw.onRefreshComplete();
		if (bean != null) {
			if (bean.getResponseTag() == 1) {
				if (isSuccess) {
					WithDrawBean withDrawBean = bean.parseDataToBean(WithDrawBean.class);
					if (withDrawBean != null) {
						List<WithDrawBean.DatalistBean> listData = withDrawBean.getDatalist();
						// An empty first page returns without touching the list, so the rows and
						// adapter shown before stay in place.
						if ((listData == null || listData.size() == 0) && currentPage == 1) {
							return;
						}
						if (currentPage == 1) {
							if (mWithDrawBean != null && mWithDrawBean.size() > 0) {
								mWithDrawBean.clear();
							}
							mWithDrawBean = listData;
							// A fresh adapter is built and set for each first page; it reads
							// mWithDrawBean, which now points at listData.
							mWithDrawAdapter = new WithDrawPagerAdapter(getActivity());
							mListWithDraw.setAdapter(mWithDrawAdapter);
						} else if (currentPage > 1) {
							if (listData != null && listData.size() > 0) {
								// Appending needs an earlier first page to have set mWithDrawBean
								// and mWithDrawAdapter; notifyDataSetChanged then redraws the
								// longer list.
								mWithDrawBean.addAll(listData);
								mWithDrawAdapter.notifyDataSetChanged();
							} else {
								// An empty later page only logs; currentPage keeps its incremented
								// value.
								System.out.println("到底了,无更多数据");
							}
						}
					}
				} else {
					// On a tag 1 failure the server message is shown and the list is left
					// unchanged.
					showToast(msg);
				}
			}
			if (bean.getResponseTag() == 2) {
				try {
					// The data is re-serialised so the "items" field can be read. If the field is
					// missing, getInt throws and withDrawCount keeps its old value.
					JSONObject jsonObject = new JSONObject(GsonUtils.getInstance().toJson(bean.getData()));
					withDrawCount = jsonObject.getInt("items");// 提现数量
					if (withDrawCount > 0) {
						// Saved as text under withDrawNum, e.g. 5 becomes "5"; a zero count leaves
						// any earlier saved value in place.
						LoginManager.saveLocalInfo("withDrawNum", withDrawCount + "");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adapter over the outer mWithDrawBean field, so it draws whichever list the fragment last
	 * assigned.
	 */
	public class WithDrawPagerAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public WithDrawPagerAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mWithDrawBean == null ? 0 : mWithDrawBean.size();
		}

		@Override
		public Object getItem(int position) {
			return mWithDrawBean == null ? null : mWithDrawBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row and caches its five text views in a ViewHolder tag only when no
			// recycled view is offered.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fragment_income_item, null);
				viewHolder.tvProductNo1 = (TextView) convertView.findViewById(R.id.tvProductNo1);
				viewHolder.tvProductNo2 = (TextView) convertView.findViewById(R.id.tvProductNo2);
				viewHolder.tvProductNo3 = (TextView) convertView.findViewById(R.id.tvProductNo3);
				viewHolder.tvProductNo4 = (TextView) convertView.findViewById(R.id.tvProductNo4);
				viewHolder.tvProductNo5 = (TextView) convertView.findViewById(R.id.tvProductNo5);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (mWithDrawBean != null && mWithDrawBean.size() > 0) {
				String applyId = mWithDrawBean.get(position).getApplyId();
				String createTime = mWithDrawBean.get(position).getCreateTimeString();
				String apply_amount = "";
				String status = "";
				if (mWithDrawBean.get(position).getApplicationsAmount() != null) {
					apply_amount = String.valueOf(mWithDrawBean.get(position).getApplicationsAmount());
				}
				if (!StringUtils.isEmpty(mWithDrawBean.get(position).getApplicationsStatus())) {
					status = getApplyStatus(mWithDrawBean.get(position).getApplicationsStatus());
				}
				viewHolder.tvProductNo1.setText("申请编号:" + applyId);
				viewHolder.tvProductNo2.setText("申请日期:" + createTime);
				viewHolder.tvProductNo3.setText("申请金额:" + apply_amount);
				// Cleared explicitly because a recycled row view may still hold text from an
				// earlier row.
				viewHolder.tvProductNo4.setText("");
				viewHolder.tvProductNo5.setText(status);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tvProductNo1;
			private TextView tvProductNo2;
			private TextView tvProductNo3;
			private TextView tvProductNo4;
			private TextView tvProductNo5;
		}
	}

	// 获取审批状态1：未审批2审批通过3 审批未通过
	private String getApplyStatus(String s_status) {
		// Code 4 maps to cancelled as well; any other code gives an empty label. Callers must pass
		// a non-null string, because equals is called on it.
		String text = "";
		if (s_status.equals("1")) {
			text = "未审核";
		} else if (s_status.equals("2")) {
			text = "审核通过";
		} else if (s_status.equals("3")) {
			text = "审核未通过";
		} else if (s_status.equals("4")) {
			text = "已取消";
		}
		return text;
	}

}
