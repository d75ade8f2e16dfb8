/*
 * Runnable run on the UI thread when a profile query times out; it logs the case and gives the
 * listener -1 with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformQueryUserTimeoutTask implements Runnable {
    
    final CommplatformQueryUserCallback outer;

    CommplatformQueryUserTimeoutTask(CommplatformQueryUserCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | onRequestTimeout");
        
        outer.listener.callback(-1, null);
    }
}
