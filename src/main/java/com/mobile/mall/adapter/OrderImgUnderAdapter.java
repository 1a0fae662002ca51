/*
 * Lists the understock goods of an order result, each row showing picture, product name, spec,
 * member price and quantity from activity_order_image_item. getView inflates a row only when no
 * recycled view is given, strikes through the standard-price view once, and keeps six child views
 * in a ViewHolder on the view's tag. It then rebinds from the UnderstockGoodsBean at the position,
 * skipping all binding when that entry is null. Spec and price come from each item; the
 * constructor's strings are only stored.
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
 * 订单中缺货商品图片的适配器
 */

public class OrderImgUnderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater; // 填充器的声明，将XML的View控件转换为对象
    private List<OrderComBackBean.UnderstockGoodsBean> listOrderGoods;
    private String mModel,marketPrice;//型号，市场价

    /**
     * Leaves the list null, so getCount returns 0 and no rows are requested.
     */
    public OrderImgUnderAdapter() {

    }

    /**
     * The list is kept by reference; the inflater is built once from the context and shared by all
     * rows.
     */
    public OrderImgUnderAdapter(Context mContext,
                                List<OrderComBackBean.UnderstockGoodsBean> listOrderGoods,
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
            // Applied only when the row is created and kept on reuse; Paint.setFlags replaces all
            // flags, including anti-aliasing.
            viewHolder.stdprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.memberprice = convertView.findViewById(R.id.tv_od_member_price);
            viewHolder.tv_od_have_sale_num = convertView.findViewById(R.id.tv_od_have_sale_num);
            convertView.setTag(viewHolder);
        } else{
            // A recycled row keeps its old texts until the bindings below replace them.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The picture and text fields of a null entry are left as they were on the reused view.
        if(listOrderGoods.get(position)!=null){
            //加载图片
            GlideUtils.loadMainImage(mContext,
                    String.valueOf(listOrderGoods.get(position).getGoodsImageFirst()),viewHolder.image);

            //商品名称
            if (!StringUtils.isEmpty(listOrderGoods.get(position)
                    .getProdName())) {
                viewHolder.content.setText(listOrderGoods.get(position).getProdName());
            } else {
                // When StringUtils.isEmpty reports the name empty, the field is cleared instead of
                // keeping the previous product's name.
                viewHolder.content.setText("");
            }

            //规格
            viewHolder.classType.setText("规格:"+listOrderGoods.get(position).getGoodsSpec());

            // A missing member price is shown empty; 25 shows as "￥25".
            if(listOrderGoods.get(position).getProdPrice() != null){
                viewHolder.memberprice.setText("￥" + listOrderGoods.get(position).getProdPrice());//会员价（ProdPrice）
            } else {
                viewHolder.memberprice.setText("");
            }

            // Quantity is appended as it comes: 4 reads "数量：4".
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
