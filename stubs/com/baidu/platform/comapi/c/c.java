/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the SDK's device facts (com.baidu.platform.
 * comapi.c.a fills them) and the session a passed key check gives.
 */
package com.baidu.platform.comapi.c;

public class c {
    /** The screen's density. */
    public static float E = 1.0F;
    static int dpi = 160;

    /** The screen's dots per inch. */
    public static int o() {
        return dpi;
    }

    /** Keeps the session of a passed key check; the stand-in check never passes. */
    public static void a(String uid, String token) {
    }
}
