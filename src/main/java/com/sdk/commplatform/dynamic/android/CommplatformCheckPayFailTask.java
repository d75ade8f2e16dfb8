/*
 * Runnable posted to the UI thread when a payment check fails; it gives the listener code -1 and
 * no data.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformCheckPayFailTask implements Runnable {

    final CommplatformCheckPayCallback outer;

    CommplatformCheckPayFailTask(CommplatformCheckPayCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        this.outer.listener.callback(-1, null);
    }
}
