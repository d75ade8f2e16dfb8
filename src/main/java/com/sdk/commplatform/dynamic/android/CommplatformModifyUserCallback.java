/*
 * Turns each ModifyUserCallback event into one code for the caller's CallbackListener. Failure
 * always gives -16, cancel -12, interface, connect and HTTP errors -1, and a timeout -23002. On
 * success the static Commplatform.profileUpdateListener is also told, receiving the platform's
 * currentUserProfile. Note that HTTP errors give -1 here, where the password callback gives
 * -23002.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

     /**
      * Reports the outcome of modifyUser. On success it also notifies the static profile update
      * listener when one is set.
      */
     class CommplatformModifyUserCallback implements ModifyUserCallback
    {
        /**
         * Read only on success, to supply currentUserProfile to the profile listener.
         */
        final Commplatform commplatform;
        final CallbackListener listener;

        CommplatformModifyUserCallback(Commplatform commplatform, CallbackListener listener)
        {
            this.commplatform = commplatform;
            this.listener = listener;
        }

        public void modifyUserFailed(int resultCode)
        {
            Logger.d("NdCommplatform", "modifyUser | modifyUserFailed, resultCode = " + resultCode);

            // The server's resultCode only goes to the log. The caller always sees -16, whatever
            // the server returned.
            this.listener.callback(-16, null);
        }

        public void modifyUserSuccess()
        {
            Logger.d("NdCommplatform", "modifyUser | modifyUserSuccess, profileUpdateListener=" + Commplatform.profileUpdateListener);

            // Success passes 0 as data where failures pass null. The caller's listener is told
            // before the profile listener.
            this.listener.callback(0, 0);
            if (Commplatform.profileUpdateListener != null)
                Commplatform.profileUpdateListener.callback(0, this.commplatform.currentUserProfile);
        }

        public void onCanceled(Object source)
        {
            Logger.d("NdCommplatform", "modifyUser | onCanceled");
            this.listener.callback(-12, null);
        }

        public boolean onCommonInterfaceError(Object source, int errorCode, String errorMessage)
        {
            Logger.d("NdCommplatform", "modifyUser | onCommonInterfaceError");
            this.listener.callback(-1, null);
            // Returns true for every error code, after the listener has been called.
            return true;
        }

        public void onConnectError(Object source, int errorCode)
        {
            Logger.d("NdCommplatform", "modifyUser | onConnectError");
            this.listener.callback(-1, null);
        }

        public void onHttpError(Object source, int errorCode)
        {
            Logger.d("NdCommplatform", "modifyUser | onHttpError");
            // HTTP errors give -1 here, where the password callback gives -23002 for the same
            // event.
            this.listener.callback(-1, null);
        }

        public void onRequestTimeout(Object source)
        {
            Logger.d("NdCommplatform", "modifyUser | onRequestTimeout");
            // Timeout is the only transport failure that gets -23002 on this path.
            this.listener.callback(-23002, null);
        }
    }
