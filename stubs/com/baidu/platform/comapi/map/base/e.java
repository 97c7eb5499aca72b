/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the map behind a surface: its base map, its
 * layers by name and its scale.
 */
package com.baidu.platform.comapi.map.base;

public class e {
    /** The layer the SDK's own items go on. */
    public int itemLayer;
    private final com.baidu.platform.comjni.map.basemap.a baseMap = new com.baidu.platform.comjni.map.basemap.a();

    /** How the map is drawn. */
    public enum a {
        DEFAULT
    }

    /** Sets how the map is drawn; the stand-in draws every way alike. */
    public void a(a mode) {
    }

    /** Adds a layer by name and returns its id (0 if it fails). */
    public int a(String name) {
        return baseMap.a(0, 0, name);
    }

    public com.baidu.platform.comjni.map.basemap.a b() {
        return baseMap;
    }

    /** Metres a pixel. */
    public double c() {
        return baseMap.metresPerPixel();
    }
}
