/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map surface's layer for the SDK's own
 * items.
 */
package com.baidu.platform.comapi.map.a;

import com.baidu.platform.comapi.map.base.InnerOverlay;

public class f extends InnerOverlay {
    public f(c map) {
        super(map, "item");
    }
}
