/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map view. It holds the map surface
 * (com.baidu.platform.comapi.map.a.c), which draws a plain area, and draws its overlays over it
 * through the surface's Projection; a tap becomes a point through the same Projection. The
 * stand-in has no zoom buttons and nothing to pause.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.map.a.c;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final c surface;
    private final MapController controller;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MKMapTouchListener touchListener;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new c(context);
        addView(surface, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controller = new MapController(surface);
    }

    public MapController getController() {
        return controller;
    }

    public void setBuiltInZoomControls(boolean shown) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void regMapTouchListner(MKMapTouchListener listener) {
        touchListener = listener;
    }

    public void refresh() {
        invalidate();
        surface.invalidate();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, surface.i());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_UP counts as a single tap and every event is consumed, with no drag to pan,
        // pinch to zoom, double click or long click, unlike the SDK's MapView.
        if (event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
            touchListener.onMapClick(surface.i().fromPixels((int) event.getX(), (int) event.getY()));
        }
        return true;
    }
}
