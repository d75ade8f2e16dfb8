package com.sdk.commplatform.dynamic.android;

/**
 * Posted by onHttpError. Reports -18003 to whichever of the two listeners is non-null.
 */
class Commplatform$72$2
implements Runnable {
    final Commplatform$72 parent;

    Commplatform$72$2(Commplatform$72 parent) {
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
