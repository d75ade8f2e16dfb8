/*
 * Turns each SetPasswordCallback event into one code for the caller's CallbackListener, always
 * with null data. Cancel gives -12. Interface errors, connect errors and setPasswordFailed give
 * -1. HTTP errors and timeouts give -23002. Success gives 0. Only the success path touches stored
 * state, through SDKSharePreference with the context held here. The platform reference is stored
 * but not read by any handler.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.SetPasswordCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

     /**
      * Maps every outcome of a password change onto one result code for the caller's listener.
      * Each handler calls the listener exactly once.
      */
     class CommplatformModifyPasswordCallback implements SetPasswordCallback
    {
        /**
         * Held but not used by any handler.
         */
        final Commplatform commplatform;
        final CallbackListener listener;
        /**
         * Used only for the preference writes on success.
         */
        final Context context;

        CommplatformModifyPasswordCallback(Commplatform commplatform, CallbackListener listener, Context context)
        {
            this.commplatform = commplatform;
            this.listener = listener;
            this.context = context;
        }

        public void onCanceled(Object source)
        {
            Logger.d("NdCommplatform", "modifyPassword | onCanceled");
            // Cancel uses -12, the same code the login callbacks use for a cancelled or failed
            // login.
            this.listener.callback(-12, null);
        }

        public boolean onCommonInterfaceError( Object source, int errorCode, String errorMessage)
        {
            Logger.d("NdCommplatform", "modifyPassword | onCommonInterfaceError");
            // Interface and connect errors both report -1. HTTP errors and timeouts report -23002
            // instead.
            this.listener.callback(-1, null);
            // Returns true for every error code, after the listener has been called.
            return true;
        }

        public void onConnectError(Object source, int errorCode)
        {
            Logger.d("NdCommplatform", "modifyPassword | onConnectError");
            // errorCode is dropped; the listener only sees -1.
            this.listener.callback(-1, null);
        }

        public void onHttpError(Object source, int errorCode)
        {
            Logger.d("NdCommplatform", "modifyPassword | onHttpError");
            this.listener.callback(-23002, null);
        }

        public void onRequestTimeout(Object source)
        {
            Logger.d("NdCommplatform", "modifyPassword | onRequestTimeout");
            this.listener.callback(-23002, null);
        }

        public void setPasswordFailed()
        {
            Logger.d("NdCommplatform", "modifyPassword | setPasswordFailed");
            // Server refusal gets the same -1 as a transport error, so the caller cannot tell them
            // apart.
            this.listener.callback(-1, null);
        }

        public void setPasswordSuccess()
        {
            Logger.d("NdCommplatform", "modifyPassword | setPasswordSuccess");
            // On success the stored auto-login account and password are blanked before the
            // listener hears of it, so the old credentials are not used again.
            SDKSharePreference.setAutoLoginAccount(this.context, "");
            SDKSharePreference.setAutoLoginPassword(this.context, "");
            this.listener.callback(0, null);
        }
    }
