/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of the map status, here always
 * "go to this status".
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    private final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    MapStatus getMapStatus() {
        return mapStatus;
    }
}
