/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map surface's base, holding the map (a_3),
 * its screen items (b_3) and its own overlays. The map learns the surface's size from it.
 */
package com.baidu.platform.comapi.map.base;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public abstract class a extends h {
    protected e a_3;
    protected ScreenItems b_3;
    protected Context d;
    private final List<InnerOverlay> overlays = new ArrayList<InnerOverlay>();

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.d = context;
        this.a_3 = new e();
        this.b_3 = new ScreenItems();
    }

    public List<InnerOverlay> getOverlays() {
        return overlays;
    }

    /** The base map. */
    public com.baidu.platform.comjni.map.basemap.a b() {
        return a_3.b();
    }

    public abstract Projection i();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        a_3.b().setScreen(w, h);
    }
}
