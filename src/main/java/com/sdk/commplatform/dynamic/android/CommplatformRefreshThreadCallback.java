/*
 * Routes the outcome of a session refresh started by Commplatform.RefreshThread back to the
 * Commplatform that the thread references through its commplatform field. Only the thread is held,
 * so each handler reaches the platform through it when it is called.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Session refresh callback for RefreshThread. Cancel, every transport error and an explicit
 * failure all go to the same handleSessionRefreshFailure, so they cannot be told apart. Only
 * success passes the session and expires on through storeRefreshedSession.
 */
class CommplatformRefreshThreadCallback
implements SessionRefreshCallback {
    final Commplatform.RefreshThread refresher;

    CommplatformRefreshThreadCallback(Commplatform.RefreshThread refreshThread) {
        this.refresher = refreshThread;
    }

    @Override
    public void onCanceled(Object object) {
        this.refresher.commplatform.handleSessionRefreshFailure();
    }

    @Override
    public boolean onCommonInterfaceError(Object object, int n, String string) {
        this.refresher.commplatform.handleSessionRefreshFailure();
        // Always returns true, once handleSessionRefreshFailure has run.
        return true;
    }

    @Override
    public void onConnectError(Object object, int n) {
        this.refresher.commplatform.handleSessionRefreshFailure();
    }

    @Override
    public void onHttpError(Object object, int n) {
        this.refresher.commplatform.handleSessionRefreshFailure();
    }

    @Override
    public void onRequestTimeout(Object object) {
        this.refresher.commplatform.handleSessionRefreshFailure();
    }

    @Override
    public void sessionRefreshFailure(int resultCode) {
        // Only the explicit failure and the success are logged; the transport failures reach
        // handleSessionRefreshFailure without a log line.
        Logger.d("NdCommplatform", "RefreshThread sessionRefreshFailure");
        this.refresher.commplatform.handleSessionRefreshFailure();
    }

    @Override
    public void sessionRefreshSuccess(String session, int expires) {
        Logger.d("NdCommplatform", "RefreshThread sessionRefreshSuccess");
        // expires arrives here as an int, unlike the String expiry that storeAccount takes;
        // storeRefreshedSession is static and gets the platform as its first argument.
        Commplatform.storeRefreshedSession(this.refresher.commplatform, session, expires);
    }
}
