/*
 * Shows the goods inside one order, each line giving picture, product name, spec, ￥ price and
 * ×quantity from layout_order_list_goods_item. getView inflates a row only when no recycled view
 * is given, caches five child views in a ViewHolder on the tag, and rebinds from mList at the
 * position. setDataList swaps the list reference that getCount and getView read. getItem and
 * getItemId return null and 0 for every position, so callers reach the data through the list they
 * supplied.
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
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.utils.GlideUtils;

import java.util.List;

/**
 * @类说明 订单页面商品显示适配器
 */
public class OrderListGoodsAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater; // 填充器的声明，将XML的View控件转换为对象

    private List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> mList;//商品集合

    /**
     * The list is kept by reference and the inflater is built once from the context.
     */
    public OrderListGoodsAdapter(Context context, List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> datas) {
        this.mContext = context;
        this.mList = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Reads the size directly, so mList must be non-null whenever the list view asks for a
        // count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 设置适配器显示数据
     *
     * @param list
     */
    public void setDataList(
            List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> list) {
        // Only the reference changes; the new list is read on the next getCount and getView calls,
        // and nothing here requests a redraw.
        this.mList = list;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflating and looking up child views happen once per new row; the holder on the tag
        // serves every later reuse.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.layout_order_list_goods_item, null);
            // 初始化控件
            viewHolder.img_order_goods = (ImageView) convertView.findViewById(R.id.img_order_goods);
            viewHolder.tv_order_goods_name = (TextView) convertView.findViewById(R.id.tv_order_goods_name);
            viewHolder.tv_order_goods_model = (TextView) convertView.findViewById(R.id.tv_order_goods_model);
            viewHolder.tv_order_goods_price = (TextView) convertView.findViewById(R.id.tv_order_goods_price);
            viewHolder.tv_order_goods_num = (TextView) convertView.findViewById(R.id.tv_order_goods_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped only for a null or empty list; otherwise every field of a reused row
        // is overwritten.
        if (mList != null && mList.size() > 0) {
            //赋值
            String goods_img_url = mList.get(position).getGoodsImageFirst();
            String goods_name = mList.get(position).getProdName();
            // A null spec becomes an empty string instead of the text "null"; price and quantity
            // are concatenated as they come, so 25 and 2 read "￥25" and "×2".
            String goods_model = mList.get(position).getGoodsSpec() == null ? "" : String.valueOf(mList.get(position).getGoodsSpec());
            String goods_price = "￥"+mList.get(position).getProdPrice();
            String goods_num = "×"+mList.get(position).getProdNum();
            GlideUtils.loadMainImage(mContext,goods_img_url,viewHolder.img_order_goods);
            viewHolder.tv_order_goods_name.setText(goods_name);
            viewHolder.tv_order_goods_model.setText(goods_model);
            viewHolder.tv_order_goods_price.setText(goods_price);
            viewHolder.tv_order_goods_num.setText(goods_num);
        }
        return convertView;
    }

    /**
     * Caches the row's five child views so rebinding avoids findViewById.
     */
    private class ViewHolder {
        private ImageView img_order_goods;
        private TextView tv_order_goods_name;
        private TextView tv_order_goods_model;
        private TextView tv_order_goods_price;
        private TextView tv_order_goods_num;
    }

}
