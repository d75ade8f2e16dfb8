/*
 * Receives the outcome of a session refresh request and hands it to the Commplatform it was built
 * with. Failures go to handleSessionRefreshFailure, and a success stores the new session through
 * the static storeRefreshedSession. Every handler logs its own name first, so the log shows which
 * path fired even though all failures end the same way. It differs from
 * CommplatformRefreshThreadCallback in holding the platform directly instead of reaching it
 * through a RefreshThread.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Session refresh listener. Every failure path (cancel, server error, connect error, HTTP error,
 * timeout, refresh failure) ends in the same handleSessionRefreshFailure call.
 */
class CommplatformSessionRefreshCallback implements SessionRefreshCallback
{
    CommplatformSessionRefreshCallback(Commplatform commplatform) {
        this.platform = commplatform;
    }
    public void onCanceled(Object actionId)
    {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onCanceled");
        this.platform.handleSessionRefreshFailure();
    }
    /**
     * errcode and message are dropped, so the platform cannot tell a server error from a timeout.
     */
    public boolean onCommonInterfaceError(Object actionId, int errcode, String message)
    {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onCommonInterfaceError");
        this.platform.handleSessionRefreshFailure();
        // Always returns true, after the failure has been passed on.
        return true;
    }
    public void onConnectError(Object actionId, int errCode)
    {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onConnectError");
        this.platform.handleSessionRefreshFailure();
    }
    public void onHttpError(Object actionId, int statusCode)
    {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onHttpError");
        this.platform.handleSessionRefreshFailure();
    }
    public void onRequestTimeout(Object actionId)
    {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onRequestTimeout");
        this.platform.handleSessionRefreshFailure();
    }
    public void sessionRefreshFailure(int resultCode) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | sessionRefreshFailure");
        this.platform.handleSessionRefreshFailure();
    }
    public void sessionRefreshSuccess(String session, int expires) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | sessionRefreshSuccess");
        // Only the success path hands the new session and its expiry back to the platform.
        Commplatform.storeRefreshedSession(this.platform, session, expires);
    }
    /**
     * Fixed at construction; every handler calls into this same instance.
     */
    final Commplatform platform;
}
