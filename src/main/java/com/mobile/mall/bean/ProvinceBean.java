/*
 * Pairs an area code with its display name; the code is a String, so a code such as "0101" keeps
 * its leading zero.
 */
package com.mobile.mall.bean;

/**
 * 省市区街道: one entry of member/area.json.
 */
public class ProvinceBean {

    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
