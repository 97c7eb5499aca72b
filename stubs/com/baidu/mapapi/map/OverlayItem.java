/*
 * Stand-in for the Baidu map SDK v2.4 (not served): a marked point. The stand-in shows no title
 * or snippet, so it keeps only the point.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    private final GeoPoint point;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
