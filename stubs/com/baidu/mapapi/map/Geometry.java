/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the shape of a Graphic (a circle).
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    GeoPoint centre;
    int radius;

    /** A circle round a point, its radius in metres. */
    public void setCircle(GeoPoint centre, int radius) {
        this.centre = centre;
        this.radius = radius;
    }
}
