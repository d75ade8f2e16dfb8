/*
 * Supplies an OperationCallback for operations whose outcome needs no handling. Three of the four
 * methods are empty, and none of them reads the stored Commplatform.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Login callback that ignores every result. Its only effect is clearing
     * Commplatform.operationLocked on unlock.
     */
    class CommplatformUnlockOnlyCallback implements OperationCallback {
        final Commplatform commplatform;

        CommplatformUnlockOnlyCallback(Commplatform commplatform) {
            this.commplatform = commplatform;
        }

        @Override
        public void innerLoginSuccess(String session, String expires) {
        }

        @Override
        public void operationEnd() {
        }

        @Override
        public void operationSuccess(String session, String expires, int resultCode) {
        }

        @Override
        public void operationUnLock() {
            // This is a static field, so writing it frees the lock for every Commplatform user,
            // not only this instance.
            Commplatform.operationLocked = false;
            Logger.d("NdCommplatform", "operationUnLock");
        }
    }
