/*
 * Backs the product list shown after a search: each row shows the first image, goods name, member
 * price, struck-through standard price, sold count and spec. getView inflates
 * layout_product_list_item only when no recycled view is given, caches six child views in a
 * ViewHolder on the tag, and rebinds every text from mList at the position. setDataList replaces
 * the list reference that getCount, getItem and getView all read.
 */
package com.mobile.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.bean.ProductListBean;
import com.mobile.mall.utils.GlideUtils;

import java.util.List;

/**
 * @类说明 点击搜索商品进入的商品列表的适配器
 */
public class ProductListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater; // 填充器的声明，将XML的View控件转换为对象

    private List<ProductListBean.GoodsListBean.DatalistBean> mList;//商品集合

    /**
     * The list is kept by reference and the inflater is built once from the context.
     */
    public ProductListAdapter(Context context, List<ProductListBean.GoodsListBean.DatalistBean> datas) {
        this.mContext = context;
        this.mList = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so this equals mList.size(); the list must be non-null
        // because size is read before any check.
        return mList.size()>0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    /**
     * 设置适配器显示数据
     *
     * @param list
     */
    public void setDataList(
            List<ProductListBean.GoodsListBean.DatalistBean> list) {
        // Only the reference changes; the new list shows on the next getCount and getView calls,
        // and nothing here requests a redraw.
        this.mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflating and view lookup happen once per new row; reused rows get their holder back
        // from the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.layout_product_list_item, null);
            // 初始化控件
            viewHolder.img_product_goodsimage = (ImageView) convertView.findViewById(R.id.img_product_goodsimage);
            viewHolder.tv_product_goodsname = (TextView) convertView.findViewById(R.id.tv_product_goodsname);
            viewHolder.tv_product_normalprice = (TextView) convertView.findViewById(R.id.tv_product_normalprice);
            viewHolder.tv_product_stdprice = (TextView) convertView.findViewById(R.id.tv_product_stdprice);
            viewHolder.tv_product_model = (TextView) convertView.findViewById(R.id.tv_product_model);
            viewHolder.tv_product_salenum = (TextView) convertView.findViewById(R.id.tv_product_salenum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped only for a null or empty list; otherwise each field of a reused row
        // is overwritten.
        if (mList != null && mList.size() > 0) {
            //赋值
            String member_price = "￥"+mList.get(position).getMemberPrice();
            String std_price = "￥"+mList.get(position).getStdPrice();
            GlideUtils.loadMainImage(mContext,mList.get(position).getGoodsImageFirst(),viewHolder.img_product_goodsimage);
            viewHolder.tv_product_goodsname.setText(mList.get(position).getGoodsName());
            viewHolder.tv_product_stdprice.setText(member_price);
            viewHolder.tv_product_normalprice.setText(std_price);
            // setFlags replaces all paint flags with strike-through alone, clearing anti-aliasing,
            // so the next line turns it back on; both run on every bind, recycled rows included.
            viewHolder.tv_product_normalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_product_normalprice.getPaint().setAntiAlias(true);
            // Sold count and spec are appended as they come: 12 sales read "已售12", spec "XL" reads
            // "型号：XL".
            viewHolder.tv_product_salenum.setText("已售"+mList.get(position).getSalesNum());
            viewHolder.tv_product_model.setText("型号："+mList.get(position).getGoodsSpec());
        }
        return convertView;
    }

    /**
     * Caches the row's six child views so each rebind skips findViewById.
     */
    private class ViewHolder {
        private ImageView img_product_goodsimage;
        private TextView tv_product_goodsname;
        private TextView tv_product_normalprice;
        private TextView tv_product_stdprice;
        private TextView tv_product_model;
        private TextView tv_product_salenum;
    }

}
