/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the layer of the device's own location. The
 * stand-in has no location to show.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(MapView mapView) {
    }

    protected boolean dispatchTap() {
        return false;
    }
}
