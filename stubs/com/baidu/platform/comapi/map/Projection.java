/*
 * Stand-in for the Baidu map SDK v2.4 (not served): turns screen pixels of the map into points
 * and back.
 */
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
    GeoPoint fromPixels(int x, int y);

    float metersToEquatorPixels(float meters);

    Point toPixels(GeoPoint point, Point out);
}
