/*
 * Runs after createPaySuccess received a null result. By then the retry count has been reset, the
 * lock cleared and the "999" record sent, with no result code recorded. Listeners are read from
 * the parent when the task runs.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted when createPaySuccess gets a null result. Reports -18003 to each non-null listener.
 */
class CommplatformCreatePayNullResultTask
implements Runnable {
    final CommplatformCreatePayCallback parent;

    CommplatformCreatePayNullResultTask(CommplatformCreatePayCallback parent) {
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
