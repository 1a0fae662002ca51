/*
 * Holds one service provider's name, two address parts and a position, all as Strings.
 */
package com.mobile.mall.bean;

/**
 * 服务商位置: one entry of service/queryServiceProviderInfo.json (lbsY latitude, lbsX longitude).
 */
public class ProviderBean {

    private String memberName;
    private String address;
    private String addressExt;
    /**
     * Coordinates are text, so they must be parsed, e.g. with Double.parseDouble, before numeric
     * use; that call throws on a null or empty value.
     */
    private String lbsX;
    private String lbsY;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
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

    public String getLbsX() {
        return lbsX;
    }

    public void setLbsX(String lbsX) {
        this.lbsX = lbsX;
    }

    public String getLbsY() {
        return lbsY;
    }

    public void setLbsY(String lbsY) {
        this.lbsY = lbsY;
    }
}
