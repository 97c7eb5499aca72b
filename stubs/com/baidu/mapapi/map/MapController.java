/*
 * Stand-in for the Baidu map SDK v2.4 (not served): moves and zooms the map of a MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.a.c;

public class MapController {
    private final c surface;

    MapController(c surface) {
        this.surface = surface;
    }

    public void setCenter(GeoPoint point) {
        surface.b().setCenter(point.getLatitudeE6(), point.getLongitudeE6());
        surface.invalidate();
    }

    public float setZoom(float level) {
        surface.b().setLevel(level);
        surface.invalidate();
        return level;
    }
}
