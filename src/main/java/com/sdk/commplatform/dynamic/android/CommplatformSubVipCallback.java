/*
 * Reports the outcome of the subVIP operation to a CallbackListener, always with null data.
 * operationSuccess delivers the result at once and sets succeeded, which keeps the later
 * operationEnd silent. The shared static lock is released separately in operationUnLock.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Adapts OperationCallback to a CallbackListener. Success with resultCode 0 reports 0, success
 * with any other resultCode reports -16, and an end with no success reports -12.
 */
class CommplatformSubVipCallback
implements OperationCallback {
    final Commplatform platform;
    final CallbackListener listener;
    /**
     * Set by operationSuccess and read by operationEnd. It is never reset, so one instance serves
     * one operation.
     */
    boolean succeeded;

    CommplatformSubVipCallback(Commplatform commplatform, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.listener = callbackListener;
        this.succeeded = false;
    }

    /**
     * Empty, so a login inside this flow stores no account.
     */
    @Override
    public void innerLoginSuccess(String session, String expires) {
    }

    @Override
    public void operationEnd() {
        // the operation ended without a success report
        if (!this.succeeded) {
            // Reached only when operationSuccess never ran on this instance.
            this.listener.callback(-12, null);
        }
    }

    @Override
    public void operationSuccess(String session, String expires, int resultCode) {
        this.succeeded = true;
        if (0 == resultCode) {
            this.listener.callback(0, null);
        } else {
            this.listener.callback(-16, null);
        }
    }

    @Override
    public void operationUnLock() {
        // Unlike the success and end hooks, this changes static state that all operations share.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "subVIP | operationUnLock");
    }
}
