/*
 * Stand-in for the Baidu map SDK v2.4 (not served): the base map, which the SDK draws in native
 * code from map tiles. The stand-in draws no tiles: it knows the centre, the level and the screen
 * size, and answers screen-to-point and point-to-screen questions in JSON as the native base map
 * does, on a flat map (a degree of latitude is 111,319.49 m, a degree of longitude that times the
 * cosine of the centre's latitude) at 2^(18 - level) metres a pixel.
 */
package com.baidu.platform.comjni.map.basemap;

public class a {
    private static final double METRES_PER_DEGREE = 111319.49;
    private int layers = 0;
    private int centreLatE6 = 0;
    private int centreLonE6 = 0;
    private float level = 12;
    private int width = 0;
    private int height = 0;

    /** Adds a layer and returns its id. */
    public int a(int x, int y, String name) {
        return ++layers;
    }

    /** Shows or hides a layer; the stand-in draws no layers of its own. */
    public void a(int layer, boolean shown) {
    }

    /** Lets a layer take taps or not; the stand-in's layers take none. */
    public void b(int layer, boolean clickable) {
    }

    /** Redraws a layer; the stand-in's layers have nothing to draw. */
    public void b(int layer) {
    }

    public void setCenter(int latitudeE6, int longitudeE6) {
        centreLatE6 = latitudeE6;
        centreLonE6 = longitudeE6;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setScreen(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public double metresPerPixel() {
        return Math.pow(2, 18 - level);
    }

    private double metresPerLonDegree() {
        return METRES_PER_DEGREE * Math.cos(Math.toRadians(centreLatE6 / 1E6));
    }

    /** The point at a screen pixel: {"geox": longitude E6, "geoy": latitude E6}. */
    public String a(int x, int y) {
        long geox = centreLonE6 + Math.round((x - width / 2.0) * metresPerPixel() / metresPerLonDegree() * 1E6);
        long geoy = centreLatE6 - Math.round((y - height / 2.0) * metresPerPixel() / METRES_PER_DEGREE * 1E6);
        return "{\"geox\":" + geox + ",\"geoy\":" + geoy + "}";
    }

    /** The screen pixel of a point: {"scrx": x, "scry": y}. */
    public String b(int longitudeE6, int latitudeE6) {
        long scrx = Math.round(width / 2.0 + (longitudeE6 - centreLonE6) / 1E6 * metresPerLonDegree() / metresPerPixel());
        long scry = Math.round(height / 2.0 - (latitudeE6 - centreLatE6) / 1E6 * METRES_PER_DEGREE / metresPerPixel());
        return "{\"scrx\":" + scrx + ",\"scry\":" + scry + "}";
    }
}
