/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the app's identity that the key check sends
 * along with the key.
 */
package com.baidu.mapapi.utils;

import android.content.Context;

public class a {
    public static String a(Context context) {
        return context.getPackageName();
    }
}
