/*
 * Stand-in for the Baidu Map SDK's SDKInitializer: there is no map engine to start and no API
 * key to check, so initialize only marks the SDK as ready.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    /** Called once from the Application before any MapView exists; nothing to set up. */
    public static void initialize(Context context) {
    }
}
