/*
 * Flat, Serializable record of one goods entry, with the same String fields as
 * ProductListBean.GoodsListBean.DatalistBean except that memberPrice is a String and the image-map
 * and first-image fields are absent. It has no logic: values go in through setters and come back
 * through getters, so nothing converts or validates prices, counts or ids.
 */
package com.mobile.mall.bean;

import java.io.Serializable;

/**
 * Serializable lets an instance travel through Java serialization, for example as an Android
 * Intent extra; every field is a String, so all of it serializes without extra work.
 */
public class ProductListDataListBean implements Serializable {
    /**
     * Held at 1L: data written by one build reads back into another only while this value stays
     * the same, so change it only when an incompatible field change must reject old data.
     */
    private static final long serialVersionUID = 1L;
    private String goodsId;          //商品Id
    private String publishId;        //规格Id
    private String goodsName;        //商品名称
    private String goodsSpec;        //商品规格
    private String brandNo;          //品牌
    private String classType;        //大分类
    private String midClassType;     //中分类
    private String minClassType;     //小分类
    private String salesNum;         //销售数量
    private String seriesNo;         //系列型号
    private String stockUnit;        //单位
    private String goodsImage;       //商品图片
    private String stdPrice;         //标准价格
    /**
     * Unlike DatalistBean.memberPrice this is a String, so copying from that Object field needs a
     * conversion such as String.valueOf, which turns null into the text "null".
     */
    private String memberPrice;     //会员价格

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getBrandNo() {
        return brandNo;
    }

    public void setBrandNo(String brandNo) {
        this.brandNo = brandNo;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getMidClassType() {
        return midClassType;
    }

    public void setMidClassType(String midClassType) {
        this.midClassType = midClassType;
    }

    public String getMinClassType() {
        return minClassType;
    }

    public void setMinClassType(String minClassType) {
        this.minClassType = minClassType;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(String seriesNo) {
        this.seriesNo = seriesNo;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getStdPrice() {
        return stdPrice;
    }

    public void setStdPrice(String stdPrice) {
        this.stdPrice = stdPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }
}
