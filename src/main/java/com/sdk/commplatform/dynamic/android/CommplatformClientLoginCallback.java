/*
 * Continues a client login after the simple init step reports back. Success hands the same
 * listener on to doLogin with the argument 1. Failure ends the process with -12. The static
 * operationLocked flag is cleared only on the failure path in this class.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

     class CommplatformClientLoginCallback implements InitSimpleCallBack
    {
        final Commplatform commplatform;
        final MiscCallbackListener.OnLoginProcessListener listener;

        CommplatformClientLoginCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener)
        {
            this.commplatform = commplatform;
            this.listener = listener;
        }

        /**
         * The lock is released before reporting -12 because no login follows. On success it stays
         * held while doLogin runs.
         */
        public void InitSimpleFailed()
        {
            Commplatform.operationLocked = false;

            Logger.d("NdCommplatform", "ClientLogin | InitSimpleFailed, operationUnLock");
            this.listener.finishLoginProcess(-12);
        }

        public void InitSimpleSuccess()
        {
            Logger.d("NdCommplatform", "ClientLogin | InitSimpleSuccess");
            // The listener is passed on unchanged, so nothing is reported from this class on
            // success.
            this.commplatform.doLogin(1, this.listener);
        }
    }
