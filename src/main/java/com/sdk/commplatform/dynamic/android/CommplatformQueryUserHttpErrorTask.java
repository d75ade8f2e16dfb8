/*
 * Runnable run on the UI thread after an HTTP error in a profile query; it logs the case and gives
 * the listener -1 with no profile.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformQueryUserHttpErrorTask implements Runnable {
    
    final CommplatformQueryUserCallback outer;

    CommplatformQueryUserHttpErrorTask(CommplatformQueryUserCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | onHttpError");
        
        this.outer.listener.callback(-1, null);
    }
}
