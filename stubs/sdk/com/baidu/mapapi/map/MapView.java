/*
 * Stand-in for the Baidu Map SDK's MapView: a plain View (an empty FrameLayout) holding one
 * BaiduMap; no map is rendered.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is drawn, so there is no drawing to resume. */
    public void onResume() {
    }

    /** Nothing is drawn, so there is no drawing to pause. */
    public void onPause() {
    }

    /** The map goes with its view: its overlays and info window are dropped. */
    public void onDestroy() {
        map.clear();
    }
}
