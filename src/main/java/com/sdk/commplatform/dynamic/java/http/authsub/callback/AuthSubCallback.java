/*
 * Gets either the expires text on code 0 or the nonzero code with the answer's message; either
 * string may be null.
 */
package com.sdk.commplatform.dynamic.java.http.authsub.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the subscription-extension requests (authSubExt, queryAuthSubExt).
 */
public interface AuthSubCallback extends HttpCallback {

    void authSubFailed(int resultCode, String message);

    void authSubSuccess(String expires);
}
