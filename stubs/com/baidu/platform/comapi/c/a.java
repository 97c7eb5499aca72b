/*
 * Stand-in for the Baidu map SDK v2.4 (not served): reads the device facts the map needs.
 */
package com.baidu.platform.comapi.c;

import android.content.Context;
import android.util.DisplayMetrics;

public class a {
    public static void a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        c.E = metrics.density;
        c.dpi = metrics.densityDpi;
    }
}
