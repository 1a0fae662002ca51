/*
 * Stand-in for the Baidu Map SDK's OverlayOptions: the description BaiduMap.addOverlay turns
 * into an Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** A new overlay as these options describe it. */
    abstract Overlay getOverlay();
}
