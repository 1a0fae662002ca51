/*
 * Shows a paged list of customers fetched from the DEVELOPLIST endpoint, ten rows per request, and
 * opens the withdrawal-apply screen from a button. initView sets up two triggers: pull-to-refresh
 * reloads page 1, and reaching the last row fetches the next page. It then sends the first
 * request. Every reply arrives in onRequestResponse, which replaces or extends mBindCusBean and
 * keeps currentPage in step with what was loaded. The inner adapter reads mBindCusBean directly,
 * so the list and the adapter must change together. Each processed list reply also stores the
 * reported total under bindCusNum.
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
import com.mobile.mall.bean.MyBindCustomerBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCustomerFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView mListBindCus;
    /**
     * Rows shown by BindCusPagerAdapter. A first-page reply replaces this reference, and later
     * pages append into the same list object, so it is state shared between the reply handler and
     * the adapter.
     */
    private List<MyBindCustomerBean.DatalistBean> mBindCusBean;
    private BindCusPagerAdapter mBindCusAdapter;
    private LinearLayout mLl_qiugou_blank;
    private Button mBtn_withdraw_apply;
    /**
     * One-based page number sent with each request. It returns to 1 on refresh, and it is rolled
     * back after a failed or empty load-more, so the next load-more asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Total read from the reply's items field. Only a positive value is saved locally.
     */
    private int bindCusCount;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mListBindCus = (PullToRefreshListView) view.findViewById(R.id.listBindCus);
        mBtn_withdraw_apply = (Button) view.findViewById(R.id.btn_withdraw_apply);

        mListBindCus.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh always restarts from the first page, so the reply handler replaces the
                // rows instead of appending to them.
                currentPage = 1;
                onRequest(1);
            }
        });

        mListBindCus.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                // The page advances before the request goes out, so the request asks for the next
                // page rather than the one already shown. A failed or empty page steps it back.
                currentPage++;
                onRequest(1);
            }
        });
        // Loads the first page as soon as the views exist.
        onRequest(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_customer;
    }

    @Override
    protected void initAction() {
        mBtn_withdraw_apply.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw_apply:
                // Opens the withdrawal application screen without passing any extras.
                Intent mIntent = new Intent(getActivity(), WithDrawApplyActivity.class);
                startActivity(mIntent);
                break;

        }
    }

    /**
     * Tags 1 and 2 send the same page and size of 10 to the same endpoint. The tag only decides
     * how onRequestResponse treats the reply: 1 updates the rows and the count, 2 updates only the
     * count. Any other tag adds no request here.
     */
    public void onRequest(int tag) {
        clearParams();
        super.onRequest(tag);
        if (tag == 1) {

            addParams("currentPage", currentPage + "");
            addParams("pageSize", "10");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.DEVELOPLIST);
            addRequest(mallRequest);
        }
        if (tag == 2) {
            addParams("currentPage", currentPage + "");
            addParams("pageSize", "10");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.DEVELOPLIST);
            addRequest(mallRequest);

        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // Stops the refresh indicator for every reply, success or failure, before any branch runs.
        mListBindCus.onRefreshComplete();
        // A reply that failed over HTTP carries no tag; only the list request (tag 1) is sent.
        if (responseBean == null && currentPage > 1) {
            currentPage--;
        }
        if (responseBean != null) {
            if (responseBean.getResponseTag() == 1) {
                if (isSuccess) {
                    MyBindCustomerBean bindCusBean = responseBean.parseDataToBean(MyBindCustomerBean.class);
                    if (bindCusBean != null) {
                        List<MyBindCustomerBean.DatalistBean> listData = bindCusBean.getDatalist();
                        // 首页无数据时不处理
                        if (listData != null && listData.size() != 0 || currentPage != 1) {
                            try {
                                // The data is turned back into JSON text so items can be read
                                // directly. If items is missing or not a number, the JSONException
                                // is caught and bindCusCount keeps its old value. Example: items
                                // 23 saves "23" under bindCusNum, while items 0 saves nothing and
                                // any earlier saved count stays.
                                JSONObject obj = new JSONObject(GsonUtils.getInstance().toJson(responseBean.getData()));
                                bindCusCount = obj.getInt("items");
                                if (bindCusCount > 0)
                                    LoginManager.saveLocalInfo("bindCusNum", bindCusCount + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (currentPage == 1) {
                                // Page 1 empties the old list, points the field at the reply's
                                // list and sets a fresh adapter on the view.
                                if (mBindCusBean != null && mBindCusBean.size() > 0) {
                                    mBindCusBean.clear();
                                }
                                mBindCusBean = listData;
                                mBindCusAdapter = new BindCusPagerAdapter(getActivity());
                                mListBindCus.setAdapter(mBindCusAdapter);

                            } else if (currentPage > 1) {

                                // Later pages add into the list the field already holds, which is
                                // the page-1 reply's list, so that list must accept additions.
                                // Example: 10 rows on page 1 plus a full page 2 gives 20 rows.
                                if (listData != null && listData.size() > 0) {
                                    mBindCusBean.addAll(listData);
                                    mBindCusAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page steps back, so the next scroll to the
                                    // end asks for the same page again.
                                    currentPage--;
                                    System.out.println("到底了,无更多数据");
                                }
                            }
                        }
                    }


                } else {
                    // A reported failure rolls back a load-more page, never below 1, and shows the
                    // message from the reply.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    showToast(msg);
                }
            }

            // The tag-2 branch does not check isSuccess and touches no rows; it only refreshes the
            // stored count by the same items read as the list branch.
            if (responseBean.getResponseTag() == 2) {

                try {
                    JSONObject obj = new JSONObject(GsonUtils.getInstance().toJson(responseBean.getData()));
                    bindCusCount = obj.getInt("items");
                    if (bindCusCount > 0)
                        LoginManager.saveLocalInfo("bindCusNum", bindCusCount + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Adapter over the fragment's mBindCusBean. It keeps no list of its own, so after that list
     * changes the fragment must call notifyDataSetChanged or set a new adapter.
     */
    public class BindCusPagerAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public BindCusPagerAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            this.mInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            // A null list reports zero rows, so the adapter is usable before any reply has
            // arrived.
            return mBindCusBean == null ? 0 : mBindCusBean.size();
        }

        public Object getItem(int position) {
            return mBindCusBean == null ? null : mBindCusBean.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row is inflated once, and its text views are cached in a ViewHolder on the tag.
            // Recycled rows reuse those views and only have their text reset.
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
            // All five texts are rewritten on each call, so a recycled row never keeps an earlier
            // customer's values.
            if (mBindCusBean != null && mBindCusBean.size() > 0) {
                String memberId = mBindCusBean.get(position).getMemberId();
                String phone = mBindCusBean.get(position).getPhone();
                int mstatus = mBindCusBean.get(position).getMemberStatus();
                viewHolder.tvProductNo1.setText("客户编号:" + memberId);
                viewHolder.tvProductNo2.setText("手机号码:" + phone);
                viewHolder.tvProductNo3.setText("会员类型:" + getMemberType(mBindCusBean.get(position).getMemberType()));
                viewHolder.tvProductNo4.setText("客户状态:");
                viewHolder.tvProductNo5.setText(getMemberStatus(mstatus));


            }

            return convertView;
        }

        /**
         * Maps the numeric member type to its label: 1 to 4 each have a label, and any other value
         * gives an empty string, so the row shows only its prefix.
         */
        private String getMemberType(int memberType) {
            String member = "";

            if (memberType == 1) {

                member = "用户会员";
            } else if (memberType == 2) {
                member = "终端商VB";
            } else if (memberType == 3) {
                member = "终端商VA";

            } else if (memberType == 4) {
                member = "终端商VC";

            }

            return member;


        }


        /**
         * Maps status 0 to 3 to a label. Any other value leaves the status view empty.
         */
        private String getMemberStatus(int mstatus) {
            String status = "";
            if (mstatus == 0) {
                status = "未激活";
            } else if (mstatus == 1) {
                status = "正常";
            } else if (mstatus == 2) {
                status = "冻结";
            } else if (mstatus == 3) {
                status = "注销";
            }


            return status;
        }


        /**
         * Caches the five text views of one inflated row.
         */
        private class ViewHolder {

            private TextView tvProductNo1, tvProductNo2, tvProductNo3, tvProductNo4, tvProductNo5;
        }

    }

}
