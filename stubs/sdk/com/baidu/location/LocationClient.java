/*
 * Stand-in for the Baidu Location SDK's LocationClient: a device whose position is set by the
 * Java system properties mall.location.lat and mall.location.lng (degrees). With both set,
 * start() reports that fix to the registered listeners on the main thread, then again every
 * scan span until stop(); with either missing there is no fix and no callback, as on a device
 * that cannot locate itself.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation fix;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (option.getScanSpan() > 0) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        String lat = System.getProperty("mall.location.lat");
        String lng = System.getProperty("mall.location.lng");
        if (lat == null || lng == null) {
            return;
        }
        fix = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), 0f);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
