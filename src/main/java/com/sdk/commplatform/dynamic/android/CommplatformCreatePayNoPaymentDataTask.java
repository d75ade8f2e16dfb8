/*
 * Runs after createPaySuccess got valid JSON from thirdParam but parseExtPaymentData returned
 * null. By then the lock is cleared and the "999" record is sent, and the CallbackListener is
 * called before the pay-process listener.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted when parseExtPaymentData returns no payment data. Reports -18003 to each non-null listener.
 */
class CommplatformCreatePayNoPaymentDataTask
implements Runnable {
    final CommplatformCreatePayCallback parent;

    CommplatformCreatePayNoPaymentDataTask(CommplatformCreatePayCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.listener != null) {
            this.parent.listener.callback(-18003, null);
        }
        if (this.parent.payProcessListener != null) {
            this.parent.payProcessListener.finishPayProcess(-18003);
        }
    }
}
