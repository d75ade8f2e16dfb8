/*
 * Runnable for a profile query the server rejected. It logs the server's resultCode, then gives
 * the listener -16 whatever that code is, so codes 3 and 7 look the same to the caller.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformQueryUserFailedTask implements Runnable {
    
    final CommplatformQueryUserCallback outer;
    final int resultCode;
    
    CommplatformQueryUserFailedTask(CommplatformQueryUserCallback callback, int resultCode) {
        this.outer = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | queryUserFailed, resultCode = " + this.resultCode);
        
        this.outer.listener.callback(-16, null);
    }
}
