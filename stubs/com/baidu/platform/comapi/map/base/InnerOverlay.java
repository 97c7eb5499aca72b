/*
 * Stand-in for the Baidu map SDK v2.4 (not served): an overlay of the map surface's own, on a
 * layer of the map.
 */
package com.baidu.platform.comapi.map.base;

public class InnerOverlay {
    public int mLayerID;

    public InnerOverlay(a surface, String layer) {
        mLayerID = surface.map.a(layer);
    }
}
