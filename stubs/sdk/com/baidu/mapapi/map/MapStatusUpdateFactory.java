/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdateFactory: makes MapStatusUpdates.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
