/*
 * Maps every outcome of the auto-login HTTP request onto one finishLoginProcess code. Success
 * stores the token, expiry, extToken and, for login types 1 and 2, the account names. These writes
 * use the context given at construction rather than Commplatform.appContext. The error paths store
 * nothing. Because the static operationLocked is cleared first on every path, the lock is already
 * released by the time the listener runs.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Callback for the auto-login request. Every path clears operationLocked before notifying the
 * listener.
 */
class CommplatformAutoLoginRequestCallback implements AutoLoginCallback
{
    CommplatformAutoLoginRequestCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener, Context ctx)
    {
        this.platform = commplatform;
        this.loginListener = listener;
        this.context = ctx;
    }
    /**
     * Only resultCode is logged, and the listener gets -1 whatever the server sent; for example
     * 2605 and 9995 both become -1.
     */
    public void autoLoginFail(int resultCode, String msg)
    {
        Logger.d("NdCommplatform", "autoLoginRequest | autoLoginFail, resultCode = " + resultCode);
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-1);
    }
    public void autoLoginSuccess(AutoLoginResultModel autoLoginResult)
    {
        Logger.d("NdCommplatform", "autoLoginSuccess");
        Commplatform.operationLocked = false;
        // A null result still reports 0, but without storing a session.
        if (autoLoginResult != null)
        {
            // String.valueOf gives storeAccount the expiry as text, so 3600 is stored as "3600".
            this.platform.storeAccount(autoLoginResult.token, String.valueOf(autoLoginResult.expires));
            SDKSharePreference.setOAuthToken(this.context, autoLoginResult.extToken);
            // Unlike the auto-login page path, the login status is not changed here. Only the
            // account names are stored.
            if (autoLoginResult.loginType == 1)
            {
                Logger.d("NdCommplatform", "autoLoginRequest | autoLoginSuccess, loginType == 1");
                SDKSharePreference.setAutoLoginAccount(this.context, autoLoginResult.account);
                SDKSharePreference.setAuthAccount(this.context, autoLoginResult.account);
            }
            else if (autoLoginResult.loginType == 2)
            {
                Logger.d("NdCommplatform", "autoLoginRequest | autoLoginSuccess, loginType == 2");
                SDKSharePreference.setAutoLoginAccount(this.context, autoLoginResult.account);
            }
        }
        this.loginListener.finishLoginProcess(0);
    }
    /**
     * Result codes: cancel gives -12, timeout gives -23002, and the other errors give -1.
     */
    public void onCanceled(Object actionId)
    {
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-12);
    }
    /**
     * Neither errcode nor message changes the outcome: every interface error reaches the listener
     * as -1.
     */
    public boolean onCommonInterfaceError(Object actionId, int errcode, String message)
    {
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-1);
        // Always returns true, after the failure has been reported.
        return true;
    }
    public void onConnectError(Object actionId, int errCode)
    {
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-1);
    }
    /**
     * Connect and HTTP errors both give -1, so the listener cannot tell them apart from each other
     * or from an interface error.
     */
    public void onHttpError(Object actionId, int statusCode)
    {
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-1);
    }
    public void onRequestTimeout(Object actionId)
    {
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-23002);
    }
    /**
     * Assigned once in the constructor; context is used for every preference write on success.
     */
    final Context context;
    final MiscCallbackListener.OnLoginProcessListener loginListener;
    final Commplatform platform;
}
