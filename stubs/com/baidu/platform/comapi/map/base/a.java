/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map surface's base, holding the map,
 * its screen items and its own overlays. The map learns the surface's size from it.
 */
package com.baidu.platform.comapi.map.base;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public abstract class a extends h {
    protected e map;
    protected ScreenItems screenItems;
    protected Context d;
    private final List<InnerOverlay> overlays = new ArrayList<InnerOverlay>();

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.d = context;
        this.map = new e();
        this.screenItems = new ScreenItems();
    }

    public List<InnerOverlay> getOverlays() {
        return overlays;
    }

    /** The base map. */
    public com.baidu.platform.comjni.map.basemap.a b() {
        return map.b();
    }

    public abstract Projection i();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.b().setScreen(w, h);
    }
}
