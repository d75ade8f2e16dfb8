/*
 * Gives the fail handler's Activity branch a Runnable. It reads listener from the owning callback
 * at run time and sends the same -1 as the inline branch.
 */
package com.sdk.commplatform.dynamic.android;

    /**
     * Reports a failed balance query on the UI thread as -1 with no data.
     */
    class CommplatformGetVirtualBalanceFailTask implements Runnable {
        final CommplatformGetVirtualBalanceCallback owner;

        CommplatformGetVirtualBalanceFailTask(CommplatformGetVirtualBalanceCallback owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.listener.callback(-1, null);
        }
    }
