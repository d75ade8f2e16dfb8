/*
 * Runs after onHttpError has cleared operationLocked and sent the "999" record. The HTTP status is
 * dropped, so the listeners get only -18003, with the CallbackListener called before the
 * pay-process listener.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted by onHttpError. Reports -18003 to whichever of the two listeners is non-null.
 */
class CommplatformCreatePayHttpErrorTask
implements Runnable {
    final CommplatformCreatePayCallback parent;

    CommplatformCreatePayHttpErrorTask(CommplatformCreatePayCallback parent) {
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
