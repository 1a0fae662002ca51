/*
 * Holds the supply and demand reply as a list of DataBean rows. Each row describes one posting
 * with product, price, quantity, location, contact and creation time. type tells the two kinds
 * apart, so one class holds both. Primitive fields read 0 when never set, while String and
 * BigDecimal fields stay null.
 */
package com.mobile.mall.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 供求信息: reply of supplyfind.json (type 0 求购, 1 供应).
 */
public class SupplyBean {

    /**
     * Null until set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive int, so a row without type reads 0.
         */
        private int type;
        private String brand;
        private String tradeName;
        private String productSize;
        /**
         * A BigDecimal keeps the price's exact decimal digits; num beside it is an int, so it
         * holds whole numbers only, up to 2,147,483,647.
         */
        private BigDecimal unitPrice;
        private int num;
        private String unit;
        private String address;
        private String productTechnical;
        private String name;
        private String phone;
        /**
         * Kept as text rather than a date type, so any parsing or date comparison is left to the
         * caller.
         */
        private String gmtCreateString;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getProductSize() {
            return productSize;
        }

        public void setProductSize(String productSize) {
            this.productSize = productSize;
        }

        public BigDecimal getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(BigDecimal unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGmtCreateString() {
            return gmtCreateString;
        }

        public void setGmtCreateString(String gmtCreateString) {
            this.gmtCreateString = gmtCreateString;
        }
    }
}
