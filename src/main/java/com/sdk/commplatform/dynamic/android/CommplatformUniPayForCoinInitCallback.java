/*
 * Holds the arguments of a coin purchase until a simple init step reports back. On success the
 * purchase goes on through the static Commplatform.sendUniPayForCoin. On failure it is dropped and
 * the shared lock is released.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Continues a pending order once the simple init step finishes.
     */
    class CommplatformUniPayForCoinInitCallback implements InitSimpleCallBack {
        final Commplatform commplatform;
        final String orderId;
        final int fee;
        final String desc;
        final Context context;

        /**
         * All five values are final and fixed here, so running the purchase with different values
         * needs a new callback.
         */
        CommplatformUniPayForCoinInitCallback(Commplatform commplatform, String orderId, int fee, String desc, Context context) {
            this.commplatform = commplatform;
            this.orderId = orderId;
            this.fee = fee;
            this.desc = desc;
            this.context = context;
        }

        /**
         * On failure it clears the shared operation lock so a later operation is not blocked. On
         * success the order continues with the captured orderId, fee, desc and context.
         */
        @Override
        public void InitSimpleFailed() {
            Commplatform.operationLocked = false;
            Logger.d("NdCommplatform", "subscribeBundle operationUnLock");
        }

        @Override
        public void InitSimpleSuccess() {
            // The captured platform instance is passed explicitly, because the method is called on
            // the class, not on that instance.
            Commplatform.sendUniPayForCoin(commplatform, orderId, fee, desc, context);
        }
    }
