/*
 * Feeds a grid of recommended goods, each cell showing the item's first picture, name, price
 * prefixed with ￥ and sold count. getCount reports the list size, and getView inflates
 * adapter_car_hot_style only when no recycled cell is offered. It caches the four child views in a
 * ViewHolder stored as the view's tag, then rebinds every field from the item at the given
 * position. The list is kept by reference, so changes the caller makes to it are read on the next
 * getCount and getView calls.
 */
package com.mobile.mall.adapter;

import android.annotation.SuppressLint;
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
 * 首页商品展示与 购物车热销显示重合用到的适配器
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater; // 填充器的声明，将XML的View控件转换为对象
    private List<HomeBean.GoodsRecommendListBean.GoodsItemBean> listGoodPic;

    /**
     * Leaves context, inflater and list null, so getCount returns 0 and the grid requests no
     * cells.
     */
    public GridViewAdapter() {

    }

    /**
     * The inflater is built once here from the given context and reused for every cell.
     */
    public GridViewAdapter(Context mContext,
                           List<HomeBean.GoodsRecommendListBean.GoodsItemBean> listGoodPic) {
        this.mContext = mContext;
        this.listGoodPic = listGoodPic;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the grid shows no cells instead of failing.
        return (listGoodPic != null) ? listGoodPic.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listGoodPic.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its views looked up only for a new cell; tagging the holder
        // onto it lets later reuse skip findViewById.
        if (convertView == null) {
            // Inflating with a null parent leaves the root's XML layout params unapplied; the
            // matching lint warning is suppressed on this method.
            convertView = mInflater.inflate(R.layout.adapter_car_hot_style,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.goodPhoto = (ImageView) convertView
                    .findViewById(R.id.img_car_recommend);
            viewHolder.goodName = (TextView) convertView
                    .findViewById(R.id.tv_car_recommend_name);
            viewHolder.goodPriceLeft = (TextView) convertView
                    .findViewById(R.id.tv_carHotStartPrice2);
            viewHolder.goodNumRight = (TextView) convertView
                    .findViewById(R.id.tv_carHotDiscount_Blue);
            convertView.setTag(viewHolder);
        } else{
            // A recycled cell still shows its previous item until the lines below overwrite each
            // of the four fields.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加载图片
        GlideUtils.loadMainImage(mContext,listGoodPic.get(position).
                getGoodsImageFirst(),viewHolder.goodPhoto);
        viewHolder.goodName.setText(listGoodPic.get(position)
                .getGoodsName());

        // Values are concatenated as they come, so a price of 25 reads "￥25" and a sale count of 3
        // reads "已售:3".
        viewHolder.goodPriceLeft.setText("￥"+listGoodPic.get(position)
                .getPrice());
        viewHolder.goodNumRight.setText("已售:"+listGoodPic.get(position)
                .getSaleNum());

        return convertView;
    }

    /**
     * Holds the cell's four child views so each rebind reuses them without another lookup.
     */
    private class ViewHolder {
        private ImageView goodPhoto;
        private TextView goodName;
        private TextView goodPriceLeft;
        private TextView goodNumRight;
    }
}
