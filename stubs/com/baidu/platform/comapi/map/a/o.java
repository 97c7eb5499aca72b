/*
 * Stand-in for the Baidu map SDK v2.4 (not served): an item of a picture (the logo).
 */
package com.baidu.platform.comapi.map.a;

import android.graphics.Bitmap;

public class o {
    private Bitmap picture;

    public void b(Bitmap picture) {
        this.picture = picture;
    }
}
