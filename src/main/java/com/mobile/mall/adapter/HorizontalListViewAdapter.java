/*
 * Turns a list of recommended goods items into row views, reusing recycled rows through a
 * ViewHolder kept in each view's tag. getView binds the item at a position: the first image goes
 * to GlideUtils, and the name, the price with a ￥ prefix and the sold count go to text views.
 */
package com.mobile.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.bean.HomeBean;
import com.mobile.mall.utils.GlideUtils;

import java.util.List;

/**
 * 首页热门推荐横向列表的适配器: image, name, price and sold count of each goods item, like the
 * cells of GridViewAdapter.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference as passed in; a null list shows zero rows because getCount checks for it.
     */
    private List<HomeBean.GoodsRecommendListBean.GoodsItemBean> listGoods;

    public HorizontalListViewAdapter(Context mContext,
                                     List<HomeBean.GoodsRecommendListBean.GoodsItemBean> listGoods) {
        this.mContext = mContext;
        this.listGoods = listGoods;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return (listGoods != null) ? listGoods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions 0 to getCount()-1; a null list has no valid position.
        return listGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; passing false keeps it
        // unattached, since AdapterView does not allow children to be added to it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_hvlist_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.goodPhoto = (ImageView) convertView.findViewById(R.id.img_car_recommend);
            viewHolder.goodName = (TextView) convertView.findViewById(R.id.tv_car_recommend_name);
            viewHolder.goodPrice = (TextView) convertView.findViewById(R.id.tv_carHotStartPrice2);
            viewHolder.goodSaleNum = (TextView) convertView.findViewById(R.id.tv_carHotDiscount_Blue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeBean.GoodsRecommendListBean.GoodsItemBean item = listGoods.get(position);
        GlideUtils.loadMainImage(mContext, item.getGoodsImageFirst(), viewHolder.goodPhoto);
        viewHolder.goodName.setText(item.getGoodsName());
        // The text comes from BigDecimal.toString, so a price of 12.50 shows as ￥12.50 with its
        // scale kept.
        viewHolder.goodPrice.setText("￥" + item.getPrice());
        viewHolder.goodSaleNum.setText("已售:" + item.getSaleNum());
        return convertView;
    }

    private class ViewHolder {
        private ImageView goodPhoto;
        private TextView goodName;
        private TextView goodPrice;
        private TextView goodSaleNum;
    }
}
