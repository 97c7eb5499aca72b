/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the native engine's message registry, where
 * BMapManager signs up its handler for the engine's messages (2000, 2010). The stand-in engine
 * sends none, so it keeps no handlers.
 */
package com.baidu.platform.comjni.engine;

import android.os.Handler;

public class a {
    public static void a(int what, Handler handler) {
    }

    public static void b(int what, Handler handler) {
    }
}
