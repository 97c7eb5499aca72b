/*
 * Stand-in for the Baidu map SDK v2.4 (not served): a screen item on a layer of the base map (the
 * compass), set by a JSON data set. The stand-in draws no compass, so the type and the data set
 * are not kept.
 */
package com.baidu.platform.comapi.map.a;

public class b {
    private int layer;
    private com.baidu.platform.comjni.map.basemap.a baseMap;

    public b(int type) {
    }

    /** Puts the item on a layer of the base map. */
    public void a(int layer, com.baidu.platform.comjni.map.basemap.a baseMap) {
        this.layer = layer;
        this.baseMap = baseMap;
    }

    public void a(String data) {
    }

    /** Redraws the item's layer. */
    public void c() {
        baseMap.b(layer);
    }
}
