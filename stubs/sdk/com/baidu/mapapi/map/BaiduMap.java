/*
 * Stand-in for the Baidu Map SDK's BaiduMap: keeps what the app puts on the map (overlays, the
 * info window, the location layer's settings and data, the map status) without drawing it.
 * Marker clicks come only from performMarkerClick, as no one can touch a map that is not drawn.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        /** Returns true when the click is handled. */
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private MapStatus mapStatus;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** Puts a new overlay made from the options on the map and returns it. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    /** Shows the window, replacing the one shown before (one at a time). */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Moves the map to the new status at once (no animation without a renderer). */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.getMapStatus();
    }

    /** The info window on the map (what a renderer would draw), or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** The overlays on the map, oldest first. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /**
     * Clicks a marker that is on the map: hands it to the click listener and returns what the
     * listener returns; false when there is no listener or the marker is not on the map.
     */
    public boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || !overlays.contains(marker)) {
            return false;
        }
        return onMarkerClickListener.onMarkerClick(marker);
    }
}
