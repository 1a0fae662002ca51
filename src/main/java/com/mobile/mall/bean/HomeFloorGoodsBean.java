/*
 * Holds the floor goods reply as one list of DatalistBean rows, each with an id, a first image, a
 * brand name, a goods name and a BigDecimal price; datalist stays null until set.
 */
package com.mobile.mall.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页楼层商品: reply of getFloorGoods.json.
 */
public class HomeFloorGoodsBean {

    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Close to HomeBean's GoodsItemBean, but it has brandName and no saleNum. Its simple name
     * clashes with HomeBean.SupplyListBean.DatalistBean, so code using both needs qualified names.
     */
    public static class DatalistBean {

        private String goodsId;
        private String goodsImageFirst;
        private String brandName;
        private String goodsName;
        private BigDecimal price;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsImageFirst() {
            return goodsImageFirst;
        }

        public void setGoodsImageFirst(String goodsImageFirst) {
            this.goodsImageFirst = goodsImageFirst;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }
    }
}
