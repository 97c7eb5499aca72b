/*
 * Stand-in for the Baidu map SDK v2.4 (not served): shapes drawn on the map (circles).
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    private final List<Graphic> graphics = new ArrayList<Graphic>();

    public GraphicsOverlay(MapView mapView) {
    }

    /** Adds a graphic and returns its id. */
    public long setData(Graphic graphic) {
        graphics.add(graphic);
        return graphics.size();
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Graphic graphic : graphics) {
            Symbol.Color c = graphic.symbol.surface;
            paint.setARGB(c.alpha, c.red, c.green, c.blue);
            paint.setStyle(graphic.symbol.status == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(graphic.symbol.lineWidth);
            Point p = projection.toPixels(graphic.geometry.centre, null);
            canvas.drawCircle(p.x, p.y, projection.metersToEquatorPixels(graphic.geometry.radius), paint);
        }
    }
}
