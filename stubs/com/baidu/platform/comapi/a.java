/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map engine that BMapManager starts. The
 * SDK's engine is native code; the stand-in has nothing to load, so it comes up at once.
 */
package com.baidu.platform.comapi;

import android.content.Context;

public class a {
    /** Whether an engine is created. */
    public static boolean created = false;

    /** Creates the engine. */
    public boolean a(Context context) {
        created = true;
        return true;
    }

    /** Starts it. */
    public boolean a() {
        return true;
    }

    /** Stops it. */
    public boolean b() {
        return true;
    }

    /** Ends it. */
    public void c() {
        created = false;
    }
}
