/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map surface's renderer. The SDK draws the
 * base map's tiles; the stand-in draws a plain land-coloured area.
 */
package com.baidu.platform.comapi.map.a;

import android.graphics.Canvas;

import com.baidu.platform.comapi.map.base.h;

public class d implements h.a {
    private static final int LAND = 0xFFEDE9DF;

    public d(c map) {
    }

    @Override
    public void a(Canvas canvas) {
        canvas.drawColor(LAND);
    }
}
