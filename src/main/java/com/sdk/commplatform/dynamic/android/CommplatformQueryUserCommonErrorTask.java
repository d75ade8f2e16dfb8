/*
 * Runnable run on the UI thread after an interface error in a profile query; it logs the case and
 * gives the listener -1 with no profile.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformQueryUserCommonErrorTask implements Runnable {
    
    final CommplatformQueryUserCallback outer;

    CommplatformQueryUserCommonErrorTask(CommplatformQueryUserCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | onCommonInterfaceError");
        
        this.outer.listener.callback(-1, null);
    }
}
