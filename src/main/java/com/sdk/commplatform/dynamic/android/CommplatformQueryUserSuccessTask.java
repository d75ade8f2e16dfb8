/*
 * Runnable that carries the queried UserProfile to the UI thread, logs the success and passes the
 * profile to the listener with code 0. This is the only profile-query outcome that attaches data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;

class CommplatformQueryUserSuccessTask implements Runnable {
    
    final CommplatformQueryUserCallback outer;
    final UserProfile profile;
    
    CommplatformQueryUserSuccessTask(CommplatformQueryUserCallback callback, UserProfile profile) {
        this.outer = callback;
        this.profile = profile;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | queryUserSuccess");
        
        this.outer.listener.callback(0, this.profile);
    }
}
