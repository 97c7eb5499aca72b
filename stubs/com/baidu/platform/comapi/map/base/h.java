/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the surface the map is drawn on. The SDK's is
 * a GL surface with a renderer; the stand-in's is a plain View that draws through its renderer.
 */
package com.baidu.platform.comapi.map.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class h extends View {
    private a renderer;

    /** Draws the surface. */
    public interface a {
        void a(Canvas canvas);
    }

    public h(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the renderer. */
    public void a(a renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer != null) {
            renderer.a(canvas);
        }
    }
}
