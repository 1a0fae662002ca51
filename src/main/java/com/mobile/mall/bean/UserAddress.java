/*
 * Holds one shipping address as plain mutable fields, each with a getter and setter pair. No
 * method checks, trims or derives anything, so each value read back is exactly what was last set,
 * and nothing ties the fields to one another.
 */
package com.mobile.mall.bean;

/**
 * 收货地址: one entry of member/addressList.json.
 */
public class UserAddress {

    /**
     * A primitive, so an instance that was never filled reads 0 here rather than null.
     */
    private long id;
    /**
     * The accessors use the same spelling, so by JavaBeans naming the property is sendeename.
     */
    private String sendeename;
    private String phone;
    /**
     * Province, city, district and town are separate Strings, and each may be null on its own.
     * Nothing here joins them into one line.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String townName;
    private String address;
    private String addressExt;
    private String postcode;
    private String emall;
    /**
     * A boxed Integer, so unlike id it can be null. Unboxing it into an int, for example by
     * comparing it with == to an int literal, throws NullPointerException when it is unset.
     */
    private Integer isEmsDefault;
    /**
     * Also boxed and nullable, so null-check it before unboxing, as with isEmsDefault.
     */
    private Integer isInvoiceDefault;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSendeename() {
        return sendeename;
    }

    public void setSendeename(String sendeename) {
        this.sendeename = sendeename;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressExt() {
        return addressExt;
    }

    public void setAddressExt(String addressExt) {
        this.addressExt = addressExt;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getEmall() {
        return emall;
    }

    public void setEmall(String emall) {
        this.emall = emall;
    }

    public Integer getIsEmsDefault() {
        return isEmsDefault;
    }

    public void setIsEmsDefault(Integer isEmsDefault) {
        this.isEmsDefault = isEmsDefault;
    }

    public Integer getIsInvoiceDefault() {
        return isInvoiceDefault;
    }

    public void setIsInvoiceDefault(Integer isInvoiceDefault) {
        this.isInvoiceDefault = isInvoiceDefault;
    }
}
