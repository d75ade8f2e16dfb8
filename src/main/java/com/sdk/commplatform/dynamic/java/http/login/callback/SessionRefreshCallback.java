/*
 * On success gets the new session text and expires parsed as an int; on failure gets only the
 * code.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the session refresh request.
 */
public interface SessionRefreshCallback extends HttpCallback {

    void sessionRefreshFailure(int resultCode);

    void sessionRefreshSuccess(String session, int expires);
}
