/*
 * Runnable run on the UI thread when a profile query is cancelled; it logs the case and gives the
 * listener -12 with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformQueryUserCanceledTask implements Runnable {
    
    final CommplatformQueryUserCallback outer;

    CommplatformQueryUserCanceledTask(CommplatformQueryUserCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | onCanceled");

        this.outer.listener.callback(-12, null);
    }
}
