/*
 * Maps a failed simple initialisation to a -1 callback on the listener; success is ignored, and
 * the Commplatform argument is not kept.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

class CommplatformInitSimpleCallback implements InitSimpleCallBack {
    
    final CallbackListener listener;

    CommplatformInitSimpleCallback(Commplatform commplatform, CallbackListener listener) {
        this.listener = listener;
    }

    public void InitSimpleFailed() {
        listener.callback(-1, null);
    }

    /**
     * Nothing reaches the listener on success.
     */
    public void InitSimpleSuccess() {
    }

}
