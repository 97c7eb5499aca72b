/*
 * Stand-in for the Baidu map SDK v2.4 (not served): markers, one drawable drawn at each item's
 * point, its bottom centre on the point. The stand-in passes no taps to items.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void addItem(List<Item> list) {
        items.addAll(list);
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        for (Item item : items) {
            Point p = projection.toPixels(item.getPoint(), null);
            marker.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
            marker.draw(canvas);
        }
    }
}
