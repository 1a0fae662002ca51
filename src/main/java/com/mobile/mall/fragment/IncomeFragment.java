/*
 * Shows a paged list of income records from the split-list endpoint in a pull-to-refresh list, and
 * opens the withdraw application screen from a button. Pulling down resets currentPage to 1 and
 * reloads. Reaching the last visible item advances currentPage and fetches the next page of 10.
 * Every request and reply goes through the base fragment's onRequest and onRequestResponse pair,
 * and the integer tag picks both the parameters and the reply branch. The inner adapter reads the
 * shared mIncomeBean field directly, so the response handler replaces or extends that list before
 * refreshing the adapter.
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
import com.mobile.mall.bean.IncomeBean;
import com.mobile.mall.bean.ResponseBean;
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

public class IncomeFragment extends BaseFragment implements View.OnClickListener{
    private PullToRefreshListView mListIncome;
    private Button mBtn_withdraw_apply;
    private LinearLayout mLl_qiugou_blank;
    /**
     * Rows shown by the adapter, null until the first successful non-empty page arrives; page 1
     * replaces the reference and later pages append to it.
     */
    private List<IncomeBean.DatalistBean> mIncomeBean;
    private IncomePagerAdapter mIncomeAdapter;
    /**
     * One-based page number sent with each list request; the response handler uses it to choose
     * between replacing the rows (1) and appending them (above 1).
     */
    private int currentPage = 1;
    /**
     * Count read from a tag-2 reply; it is assigned only in that branch.
     */
    private int incomeCount;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mListIncome= (PullToRefreshListView) view.findViewById(R.id.listIncome);
        mBtn_withdraw_apply= (Button) view.findViewById(R.id.btn_withdraw_apply);
        mListIncome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page first makes the reply replace the rows instead of appending
                // them.
                currentPage = 1;
                onRequest(1);
            }
        });
        mListIncome.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page is advanced before the request goes out, because the response handler
                // reads currentPage to know which page arrived. A failed or empty page steps it
                // back.
                currentPage++;
                onRequest(1);
            }
        });
        // Loads the first page as soon as the views exist.
        onRequest(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income;
    }

    @Override
    protected void initAction() {
        mBtn_withdraw_apply.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_withdraw_apply:
                Intent mIntent = new Intent(getActivity(), WithDrawApplyActivity.class);
                startActivity(mIntent);
                break;
        }
    }
    @Override
    public void onRequest(int tag) {
        // Clearing first means each request carries only the parameters added below it.
        clearParams();
        super.onRequest(tag);
        // Tags 1 and 2 send the same body (queryType 1, the current page, page size 10); the tag
        // only decides which reply branch handles the result.
        if (tag == 1) {
            addParams("queryType", "1");
            addParams("currentPage", ""+currentPage);
            addParams("pageSize", "10");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_SPLIT_LIST);
            addRequest(mallRequest);
        }
        if (tag == 2) {
            addParams("queryType", "1");
            addParams("currentPage", ""+currentPage);
            addParams("pageSize", "10");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_SPLIT_LIST);
            addRequest(mallRequest);
        }
    }
    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // The refresh indicator is stopped on every reply, success or failure.
        mListIncome.onRefreshComplete();
        // A reply that failed over HTTP carries no tag; only the list request (tag 1) is sent.
        if (responseBean == null && currentPage > 1) {
            currentPage--;
        }
        if (responseBean != null) {
            if (responseBean.getResponseTag() == 1) {
                if (isSuccess) {
                    // If parsing yields null, nothing changes and the list keeps its current rows.
                    IncomeBean incomeBean = responseBean.parseDataToBean(IncomeBean.class);
                    if (incomeBean != null) {
                        List<IncomeBean.DatalistBean> listData = incomeBean.getDatalist();
                        // An empty first page is ignored, leaving any existing rows and adapter in
                        // place; an empty later page enters and reaches the step-back below.
                        // Example: currentPage 1 with 0 rows skips the block, while currentPage 3
                        // with 0 rows enters it and drops back to 2.
                        if (!(listData == null || listData.size() == 0) || currentPage != 1) {
                            if (currentPage == 1) {
                                // The old list is emptied before the field is pointed at listData,
                                // which becomes the list the adapter reads.
                                if (mIncomeBean != null && mIncomeBean.size() > 0) {
                                    mIncomeBean.clear();
                                }
                                mIncomeBean = listData;
                                // On page 1 a new adapter is set on the list view rather than
                                // notifying the old one, so the rows rebind from the top.
                                mIncomeAdapter = new IncomePagerAdapter(getActivity());
                                mListIncome.setAdapter(mIncomeAdapter);
                            } else if (currentPage > 1) {
                                if (listData != null && listData.size() > 0) {
                                    // Later pages are appended to the same list the adapter reads,
                                    // and notifyDataSetChanged then redraws the rows.
                                    mIncomeBean.addAll(listData);
                                    mIncomeAdapter.notifyDataSetChanged();
                                } else {
                                    // A later page with no rows means the end was reached;
                                    // stepping back lets the next scroll ask for the same page
                                    // number again.
                                    currentPage--;
                                    System.out.println("已经到底了,无更多数据");
                                }
                            }
                        }
                    }
                } else {
                    // A failed later page is undone so that the next last-item scroll requests it
                    // again; page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    showToast(msg);
                }
            }
            // A tag-2 reply carries a count instead of rows.
            if (responseBean.getResponseTag() == 2) {
                try {
                    // The data is turned back into JSON with Gson and read as an int under
                    // "items". If the key is missing or not an int, JSONException is caught and
                    // incomeCount keeps its previous value.
                    incomeCount = new JSONObject(GsonUtils.getInstance().toJson(responseBean.getData())).getInt("items");
                    // Only a positive count is saved locally, as a string under incomeNum; zero or
                    // a negative value leaves the stored value as it was.
                    if (incomeCount > 0) {
                        LoginManager.saveLocalInfo("incomeNum", ""+incomeCount);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Adapter over the enclosing fragment's mIncomeBean. It keeps no copy, so it shows whatever
     * list that field holds when the view asks.
     */
    public class IncomePagerAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public IncomePagerAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the view is empty before the first page loads.
            return null == mIncomeBean ? 0 : mIncomeBean.size();
        }

        @Override
        public Object getItem(int position) {
            return null == mIncomeBean ? null : mIncomeBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Views are inflated only when the list view offers no recycled row; a recycled row
            // brings its ViewHolder in its tag, so the findViewById lookups are skipped.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.fragment_income2_item, null);
                viewHolder.tvProductNo1 = (TextView) convertView.findViewById(R.id.tvProductNo1);
                viewHolder.tvProductNo2 = (TextView) convertView.findViewById(R.id.tvProductNo2);
                viewHolder.tvProductNo3 = (TextView) convertView.findViewById(R.id.tvProductNo3);
                viewHolder.tvProductNo4 = (TextView) convertView.findViewById(R.id.tvProductNo4);
                viewHolder.tvProductNo5 = (TextView) convertView.findViewById(R.id.tvProductNo5);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mIncomeBean != null && mIncomeBean.size() > 0) {
                String orderNo = mIncomeBean.get(position).getOrderNo();
                String createDate = String.valueOf(mIncomeBean.get(position).getCreateTimeString());
                String isFreeze = mIncomeBean.get(position).getIsFreeze();
                String boundFirstId = mIncomeBean.get(position).getBoundFirstId();
                viewHolder.tvProductNo1.setText("订单编号:"+orderNo);
                viewHolder.tvProductNo2.setText("订单日期:"+createDate);
                String memberId = LoginManager.getLocalInfo("memberId");
                // The income shown depends on whether the signed-in member is the record's first
                // bound member. Example: memberId 42 with boundFirstId 42 shows
                // getBoundFirstRebate, while boundFirstId 7 shows getBoundSecondRebate. An empty
                // boundFirstId blanks the line.
                if (!StringUtils.isEmpty(boundFirstId)) {
                    if (memberId.equals(boundFirstId)){
                        viewHolder.tvProductNo3.setText("可获得收益:" + mIncomeBean.get(position).getBoundFirstRebate());
                    }
                    else {
                        viewHolder.tvProductNo3.setText("可获得收益:" + mIncomeBean.get(position).getBoundSecondRebate());
                    }
                } else {
                    // Setting empty text, here and for a null freeze flag, clears what a recycled
                    // row showed before.
                    viewHolder.tvProductNo3.setText("");
                }
                viewHolder.tvProductNo4.setText("收益状态:");
                if (isFreeze != null) {
                    viewHolder.tvProductNo5.setText(getIncomeStatus(isFreeze));
                } else {
                    viewHolder.tvProductNo5.setText("");
                }
            }

            return convertView;
        }
        /**
         * Maps the freeze flag to a label: "1" gives the frozen label, "0" gives the earned label,
         * and any other value gives an empty string. getView calls it only with a non-null flag.
         */
        public String getIncomeStatus(String status) {
            String incomeStatus = "";
            if (status.equals("1")) {
                incomeStatus = "冻结";
            } else if (status.equals("0")) {
                incomeStatus = "已获得";
            }
            return incomeStatus;
        }

        private class ViewHolder {

            private TextView tvProductNo1;
            private TextView tvProductNo2;
            private TextView tvProductNo3;
            private TextView tvProductNo4;
            private TextView tvProductNo5;

        }
    }
}
