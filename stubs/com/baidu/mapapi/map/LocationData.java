/*
 * Stand-in for the Baidu map SDK v2.4 (not served): a location for MyLocationOverlay.
 */
package com.baidu.mapapi.map;

public class LocationData {
}
