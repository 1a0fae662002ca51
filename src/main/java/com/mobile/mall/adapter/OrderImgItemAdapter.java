/*
 * Lists the goods of a single order result, each row showing picture, product name, a shared spec,
 * member price and quantity from activity_order_image_item. getView inflates a row only when no
 * recycled view is given, strikes through the standard-price view once, and caches six child views
 * in a ViewHolder on the view's tag. It rebinds from the item at the position unless that item is
 * null. Unlike the per-item spec of the sibling order adapters, the spec text comes from the model
 * string handed to the constructor, so every row shows the same one.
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
import com.mobile.mall.bean.OrderComBackBean;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

/**
 * 订单中单个商品图片的适配器
 */

public class OrderImgItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater; // 填充器的声明，将XML的View控件转换为对象
    private List<OrderComBackBean.OrderGoodsBean> listOrderGoods;
    private String mModel,marketPrice;//型号，市场价

    /**
     * Leaves the list null, so getCount returns 0 and no rows are requested.
     */
    public OrderImgItemAdapter() {

    }

    /**
     * model becomes the spec text for every row; the list is kept by reference, not copied.
     */
    public OrderImgItemAdapter(Context mContext,
                               List<OrderComBackBean.OrderGoodsBean> listOrderGoods,
                               String market_price, String model) {
        this.mContext = mContext;
        this.listOrderGoods = listOrderGoods;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.marketPrice = market_price;
        this.mModel = model;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, giving zero rows.
        return (listOrderGoods != null) ? listOrderGoods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listOrderGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent leaves the root's XML layout params unapplied.
            convertView = mInflater.inflate(R.layout.activity_order_image_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.iv_od_list_pic);
            viewHolder.content = convertView.findViewById(R.id.tv_od_intro);
            viewHolder.classType = convertView.findViewById(R.id.tv_od_xinghao);
            viewHolder.stdprice = convertView.findViewById(R.id.tv_od_std_price);
            // Set once at creation and kept on reuse; Paint.setFlags replaces every paint flag, so
            // anti-aliasing is cleared too.
            viewHolder.stdprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.memberprice = convertView.findViewById(R.id.tv_od_member_price);
            viewHolder.tv_od_have_sale_num = convertView.findViewById(R.id.tv_od_have_sale_num);
            convertView.setTag(viewHolder);
        } else{
            // The reused row shows its old texts until the bindings below replace them.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips the picture and text binding, leaving the row's previous ones.
        if(listOrderGoods.get(position)!=null){
            //加载图片
            GlideUtils.loadMainImage(mContext,
                    String.valueOf(listOrderGoods.get(position).getGoodsImageFirst()),viewHolder.image);

            //商品名称
            if (!StringUtils.isEmpty(listOrderGoods.get(position)
                    .getProdName())) {
                viewHolder.content.setText(listOrderGoods.get(position).getProdName());
            } else {
                // An empty name, as judged by StringUtils.isEmpty, clears the field so the
                // previous product's name does not linger.
                viewHolder.content.setText("");
            }

            // With an empty model the spec field is left untouched and keeps its inflated text or
            // whatever the reused row showed; with model "L" each row reads "规格:L".
            if (!StringUtils.isEmpty(mModel)) {
                //规格
                viewHolder.classType.setText("规格:"+mModel);
            }


            // A missing member price is shown empty; 25 shows as "￥25".
            if(listOrderGoods.get(position).getProdPrice() != null){
                viewHolder.memberprice.setText("￥" + listOrderGoods.get(position).getProdPrice());//会员价（ProdPrice）
            } else {
                viewHolder.memberprice.setText("");
            }

            // Quantity is appended as it comes: 3 reads "数量：3".
            viewHolder.tv_od_have_sale_num.setText("数量："+listOrderGoods.get(position).getProdNum());
        }

        return convertView;
    }


    /**
     * Caches the row's six child views; stdprice is only styled at creation and not filled in by
     * getView.
     */
    private class ViewHolder {
        TextView classType;//型号
        TextView content;//内容
        TextView stdprice;//市场的
        TextView memberprice;//会员价
        ImageView image;//商品图片
        TextView tv_od_have_sale_num;//数量
    }
}
