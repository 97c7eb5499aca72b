/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the key check. The SDK asks Baidu's licence
 * server whether the key is good for this app; that server can't be had, so this stand-in
 * refuses every key: check() reports an authentication error (a = -1) with the permission-denied
 * state 300 to the listener and returns false.
 */
package com.baidu.mapapi.utils;

import android.content.Context;

public class PermissionCheck {
    private static b listener;

    /** Hears the result of a check. */
    public interface b {
        void onGetPermissionCheckResult(a result);
    }

    /** A check's result: a the status (0 passed, -1 refused), b the permission state, c and d the
     *  session a passed check gives, e the message. */
    public static class a {
        public int a;
        public int b;
        public String c;
        public String d;
        public String e;
    }

    public static void init(Context context, String key, String appName, String appCode) {
    }

    public static void setPermissionCheckResultListener(b resultListener) {
        listener = resultListener;
    }

    public static boolean check() {
        a result = new a();
        result.a = -1;
        result.b = 300;
        result.e = "the key check is not served";
        if (listener != null) {
            listener.onGetPermissionCheckResult(result);
        }
        return false;
    }

    public static void destory() {
        listener = null;
    }
}
