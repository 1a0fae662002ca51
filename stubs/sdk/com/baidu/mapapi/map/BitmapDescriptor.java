/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptor: an image for the map, kept as the
 * drawable resource id or the View it was made from (no bitmap is drawn).
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The View the image was made from, or null. */
    public View getView() {
        return view;
    }
}
