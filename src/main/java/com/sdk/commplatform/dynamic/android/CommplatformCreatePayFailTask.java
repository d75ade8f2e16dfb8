/*
 * Runs after createPayFail has reset createPayRetryCount to 0 and cleared operationLocked. The
 * server's result code is not forwarded; both listeners, read from the parent when the task runs,
 * get -18003, the CallbackListener first.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted by createPayFail once no retry is left. Reports -18003 to each non-null listener.
 */
class CommplatformCreatePayFailTask
implements Runnable {
    final CommplatformCreatePayCallback parent;

    CommplatformCreatePayFailTask(CommplatformCreatePayCallback parent) {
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
