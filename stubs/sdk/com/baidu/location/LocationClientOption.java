/*
 * Stand-in for the Baidu Location SDK's LocationClientOption: the settings of a LocationClient.
 * Only the scan span changes what the stand-in does; the stand-in's device has one fixed
 * position, reported as it is whatever the coordinate type or GPS setting.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String coorType;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; 0 means a single fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }
}
