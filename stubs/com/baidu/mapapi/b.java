/*
 * Stand-in for the Baidu map SDK v2.4 (not served): BMapManager's receiver of network changes,
 * which the SDK passes to its engine. The stand-in engine loads nothing over the network, so
 * there is nothing to pass on.
 */
package com.baidu.mapapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class b extends BroadcastReceiver {

    /** Tells the engine the network state at start. */
    void a(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
