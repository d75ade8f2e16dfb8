/*
 * Runnable that tells the listener on the UI thread that the pay page ended without success, using
 * code -18004 and no data.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformUniPayEndTask implements Runnable {
    
    final CommplatformUniPayCallback outer;

    CommplatformUniPayEndTask(CommplatformUniPayCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        this.outer.listener.callback(-18004, null);
    }
}
