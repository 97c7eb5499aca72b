/*
 * Stand-in for the Baidu map SDK v2.4 (not served): what BMapManager tells the app about the
 * network and the key check.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
