/*
 * Stand-in for the Baidu map SDK v2.4 (not served): something drawn on a MapView over the map,
 * placed through the map's Projection.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.map.Projection;

public class Overlay {
    void draw(Canvas canvas, Projection projection) {
    }
}
