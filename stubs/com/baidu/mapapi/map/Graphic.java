/*
 * Stand-in for the Baidu map SDK v2.4 (not served): a shape and how to draw it.
 */
package com.baidu.mapapi.map;

public class Graphic {
    final Geometry geometry;
    final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }
}
