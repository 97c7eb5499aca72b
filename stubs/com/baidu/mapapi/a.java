/*
 * Stand-in for the Baidu map SDK v2.4 (not served): BMapManager's handler, which hands the
 * engine's messages and the key check's result to handleEngineMessage on the main thread.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Message;

class a extends Handler {
    private final BMapManager manager;

    a(BMapManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.handleEngineMessage(msg);
    }
}
