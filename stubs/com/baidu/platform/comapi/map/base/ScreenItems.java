/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the items the map surface keeps on the screen
 * (the compass).
 */
package com.baidu.platform.comapi.map.base;

import java.util.ArrayList;
import java.util.List;

public class ScreenItems {
    private final List<com.baidu.platform.comapi.map.a.b> items = new ArrayList<com.baidu.platform.comapi.map.a.b>();

    public void a(com.baidu.platform.comapi.map.a.b item) {
        items.add(item);
    }
}
