/*
 * Shows a product's technical parameters as key/value rows in a ListView whose height is set to
 * fit every row. The list arrives through the argument constructor, which also stores it as JSON
 * in the fragment arguments, or through setData. When the field is null in initView, the list is
 * parsed back from that JSON. ProductConfListAdapter reads the field directly, so setData only has
 * to notify the adapter and re-size the list view.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ProductDetailBean;
import com.mobile.mall.utils.GsonUtils;

import java.util.List;

/**
 * Suppresses the lint check for a fragment whose constructor takes arguments. The parameter list
 * arrives through that constructor or setData; a fragment the system re-creates through the
 * no-argument constructor takes the constructor's list from its arguments.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class ProductDetailConfFragment extends BaseFragment {

    private ProductConfListAdapter mProductConfListAdapter;
    private ListView goods_listview;
    private List<ProductDetailBean.GoodsTechnicalParamVOListBean> mTechnical;

    // Leaves mTechnical null, so initView takes the list from the "technical" argument.
    public ProductDetailConfFragment() {
    }

    public ProductDetailConfFragment(List<ProductDetailBean.GoodsTechnicalParamVOListBean> mTechnical) {
        this.mTechnical = mTechnical;
        Bundle args = new Bundle();
        // Serialized with GsonUtils.toJson; initView parses it back with parseDataToList when the
        // field is null.
        args.putString("technical", GsonUtils.toJson(mTechnical));
        setArguments(args);
    }

    // Before initView the adapter is still null, so the new list is only stored. The adapter
    // created later reads it through getCount. After initView the list is sized to the new rows.
    public void setData(List<ProductDetailBean.GoodsTechnicalParamVOListBean> technical) {
        mTechnical = technical;
        if (mProductConfListAdapter != null) {
            mProductConfListAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(goods_listview);
        }
    }

    // Measures each row from a fresh getView call (null convertView), adds one divider per gap and
    // 5 extra pixels. For example, 3 rows of 40 px with a 2 px divider give 120 + 2×2 + 5 = 129.
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;

        ListAdapter listAdapter = listView
                .getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Both specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so each row measures
            // at the size it asks for.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView
                .getLayoutParams();
        params.height = totalHeight
                + ((listView.getDividerHeight()) * (listAdapter
                .getCount() - 1)) + 5;
        // The changed params are set back on the view so the new height is applied.
        listView.setLayoutParams(params);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        goods_listview = (ListView) rootView.findViewById(R.id.goods_listview);
        // A fragment re-created through the no-argument constructor has no list yet, so it is
        // rebuilt from the JSON argument.
        if (mTechnical == null) {
            mTechnical = GsonUtils.parseDataToList(getArguments().getString("technical"), ProductDetailBean.GoodsTechnicalParamVOListBean.class);
        }
        mProductConfListAdapter = new ProductConfListAdapter(getActivity());
        goods_listview.setAdapter(mProductConfListAdapter);
        // Sized after setAdapter, because the helper returns early while the adapter is null.
        setListViewHeightBasedOnChildren(goods_listview);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_product_detail_pic;
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    public class ProductConfListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public ProductConfListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Reads mTechnical directly, so setData's replacement shows after
            // notifyDataSetChanged. No list shows no rows.
            return mTechnical == null ? 0 : mTechnical.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built straight from mTechnical by position, so items and ids are never
            // looked up.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_product_detail_conf, null);
                viewHolder.tv_conf_left = (TextView) convertView.findViewById(R.id.tv_conf_left);
                viewHolder.tv_conf_right = (TextView) convertView.findViewById(R.id.tv_conf_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Positions come from getCount, so they stay within the list's size.
            if (mTechnical != null && mTechnical.size() > 0) {
                String left = mTechnical.get(position).getpKey();
                String right = mTechnical.get(position).getpValue();
                viewHolder.tv_conf_left.setText(left);
                viewHolder.tv_conf_right.setText(right);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_conf_left;
            private TextView tv_conf_right;
        }
    }
}
