/*
 * Carries the text for one map marker: an int id plus company name, address and addressExt
 * strings. Unlike ProviderBean it holds no coordinates, and mapId reads 0 until set.
 */
package com.mobile.mall.bean;

/**
 * 地图标注信息, filled by MapFragment from a ProviderBean; mapId is the marker's "mapLoc" index.
 */
public class MapLocBean {

    private int mapId;
    private String companyName;
    private String address;
    private String addressExt;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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
}
