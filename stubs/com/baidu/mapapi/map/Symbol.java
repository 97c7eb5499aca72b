/*
 * Stand-in for the Baidu map SDK v2.4 (not served): how a Graphic is drawn.
 */
package com.baidu.mapapi.map;

public class Symbol {
    Color surface;
    int status;
    int lineWidth;

    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }

    /** The area's colour; status 1 fills it, else a line of lineWidth pixels draws its edge. */
    public void setSurface(Color color, int status, int lineWidth) {
        this.surface = color;
        this.status = status;
        this.lineWidth = lineWidth;
    }
}
