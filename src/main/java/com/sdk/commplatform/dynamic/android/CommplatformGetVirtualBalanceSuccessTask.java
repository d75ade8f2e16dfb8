/*
 * Carries the whole balance model to the UI thread, but only one field of it reaches the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

    /**
     * Delivers a fetched game coin balance on the UI thread with result code 0.
     */
    class CommplatformGetVirtualBalanceSuccessTask implements Runnable {
        final CommplatformGetVirtualBalanceCallback owner;
        /**
         * Only gameCoinBalance is read from this, so operDesc and operResultCode never reach the
         * listener.
         */
        final GetVirtualBalanceModel model;

        CommplatformGetVirtualBalanceSuccessTask(CommplatformGetVirtualBalanceCallback owner, GetVirtualBalanceModel model) {
            this.owner = owner;
            this.model = model;
        }

        @Override
        public void run() {
            // Gives the same result as the inline path in getVirtualBalanceSuccess, so only the
            // calling thread differs.
            owner.listener.callback(0, model.gameCoinBalance);
        }
    }
