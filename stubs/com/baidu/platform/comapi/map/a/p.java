/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map surface's layer for the logo.
 */
package com.baidu.platform.comapi.map.a;

import com.baidu.platform.comapi.map.base.InnerOverlay;

public class p extends InnerOverlay {
    private o item;

    public p(c map) {
        super(map, "logo");
    }

    public void a(o item) {
        this.item = item;
    }
}
