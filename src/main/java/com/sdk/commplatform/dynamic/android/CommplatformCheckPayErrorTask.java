/*
 * Runnable that carries a check-pay interface error code to the UI thread, then passes it with the
 * callback's listener to Commplatform.notifyOrderCheckError.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformCheckPayErrorTask implements Runnable {

    final CommplatformCheckPayCallback outer;
    final int resultCode;

    CommplatformCheckPayErrorTask(CommplatformCheckPayCallback callback, int resultCode) {
        this.outer = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.outer.outer.notifyOrderCheckError(this.outer.listener, this.resultCode);
    }
}
