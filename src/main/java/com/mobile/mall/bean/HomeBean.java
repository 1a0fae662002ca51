/*
 * Holds the home page reply in one object: lists of banners, floor ads, recommendation groups,
 * brands and sales, plus a supply section that is a single object wrapping its own list. Each part
 * is a nested static class with getters and setters. A part never set stays null, while primitive
 * fields such as saleNum and percent read 0. The recommendation data is two levels deep: each
 * GoodsRecommendListBean wraps a list of GoodsItemBean, and GoodsItemBean is the element type
 * HorizontalListViewAdapter binds.
 */
package com.mobile.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 首页数据: reply of index.json.
 */
public class HomeBean {

    /**
     * Entries of topBanner and floorAdInfo each carry a single image string.
     */
    private List<TopBannerBean> topBanner;
    private List<FloorAdInfoBean> floorAdInfo;
    /**
     * The elements are groups, not goods; code that lists goods has to take the goodsItem list of
     * each group.
     */
    private List<GoodsRecommendListBean> goodsRecommendList;
    private List<BrandListBean> brandList;
    private List<SalesListBean> salesList;
    /**
     * Unlike the other parts this is one object, not a list; its rows are in
     * getSupplyList().getDatalist(), and both steps can be null.
     */
    private SupplyListBean supplyList;

    public List<TopBannerBean> getTopBanner() {
        return topBanner;
    }

    public void setTopBanner(List<TopBannerBean> topBanner) {
        this.topBanner = topBanner;
    }

    public List<FloorAdInfoBean> getFloorAdInfo() {
        return floorAdInfo;
    }

    public void setFloorAdInfo(List<FloorAdInfoBean> floorAdInfo) {
        this.floorAdInfo = floorAdInfo;
    }

    public List<GoodsRecommendListBean> getGoodsRecommendList() {
        return goodsRecommendList;
    }

    public void setGoodsRecommendList(List<GoodsRecommendListBean> goodsRecommendList) {
        this.goodsRecommendList = goodsRecommendList;
    }

    public List<BrandListBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandListBean> brandList) {
        this.brandList = brandList;
    }

    public List<SalesListBean> getSalesList() {
        return salesList;
    }

    public void setSalesList(List<SalesListBean> salesList) {
        this.salesList = salesList;
    }

    public SupplyListBean getSupplyList() {
        return supplyList;
    }

    public void setSupplyList(SupplyListBean supplyList) {
        this.supplyList = supplyList;
    }

    public static class TopBannerBean {

        private String bannerImage;

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }
    }

    public static class FloorAdInfoBean {

        private String adImage;

        public String getAdImage() {
            return adImage;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }
    }

    /**
     * One recommendation group; a full walk loops over the groups and then over each group's
     * goodsItem.
     */
    public static class GoodsRecommendListBean {

        private List<GoodsItemBean> goodsItem;

        public List<GoodsItemBean> getGoodsItem() {
            return goodsItem;
        }

        public void setGoodsItem(List<GoodsItemBean> goodsItem) {
            this.goodsItem = goodsItem;
        }

        /**
         * price is a BigDecimal, so its exact decimals reach the ￥ text; saleNum is an int and
         * reads 0 when never set.
         */
        public static class GoodsItemBean {

            private String goodsId;
            private String goodsName;
            private String goodsImageFirst;
            private BigDecimal price;
            private int saleNum;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImageFirst() {
                return goodsImageFirst;
            }

            public void setGoodsImageFirst(String goodsImageFirst) {
                this.goodsImageFirst = goodsImageFirst;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }
        }
    }

    /**
     * The only Serializable type in this file, so of these parts only a BrandListBean can be put
     * into a Bundle with putSerializable.
     */
    public static class BrandListBean implements Serializable {

        private String brandId;
        private String brandLogo;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }
    }

    /**
     * salesStatus, percent and milSecond are primitives and read 0 when never set; milSecond is a
     * long, so values above 2,147,483,647 fit. salesPrice and stdPrice are BigDecimal and stay
     * null when absent.
     */
    public static class SalesListBean {

        private String salesGoodsId;
        private int salesStatus;
        private int percent;
        private BigDecimal salesPrice;
        private BigDecimal stdPrice;
        private String goodsImageFirst;
        private long milSecond;

        public String getSalesGoodsId() {
            return salesGoodsId;
        }

        public void setSalesGoodsId(String salesGoodsId) {
            this.salesGoodsId = salesGoodsId;
        }

        public int getSalesStatus() {
            return salesStatus;
        }

        public void setSalesStatus(int salesStatus) {
            this.salesStatus = salesStatus;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public BigDecimal getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(BigDecimal salesPrice) {
            this.salesPrice = salesPrice;
        }

        public BigDecimal getStdPrice() {
            return stdPrice;
        }

        public void setStdPrice(BigDecimal stdPrice) {
            this.stdPrice = stdPrice;
        }

        public String getGoodsImageFirst() {
            return goodsImageFirst;
        }

        public void setGoodsImageFirst(String goodsImageFirst) {
            this.goodsImageFirst = goodsImageFirst;
        }

        public long getMilSecond() {
            return milSecond;
        }

        public void setMilSecond(long milSecond) {
            this.milSecond = milSecond;
        }
    }

    /**
     * Wraps datalist. Its DatalistBean shares a simple name with HomeFloorGoodsBean.DatalistBean
     * but has different fields, so code that uses both must qualify the name.
     */
    public static class SupplyListBean {

        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<DatalistBean> datalist) {
            this.datalist = datalist;
        }

        public static class DatalistBean {

            /**
             * Four text fields per row; unlike SupplyBean.DataBean, this section holds no price,
             * quantity or type.
             */
            private String tradeName;
            private String brand;
            private String address;
            private String productTechnical;

            public String getTradeName() {
                return tradeName;
            }

            public void setTradeName(String tradeName) {
                this.tradeName = tradeName;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getProductTechnical() {
                return productTechnical;
            }

            public void setProductTechnical(String productTechnical) {
                this.productTechnical = productTechnical;
            }
        }
    }
}
