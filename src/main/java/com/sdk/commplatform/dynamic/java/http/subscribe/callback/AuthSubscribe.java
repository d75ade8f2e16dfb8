/*
 * Receives the subscription check: AuthSuccess takes nothing, and AuthFail gets the failing result
 * code.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the subscription check.
 */
public interface AuthSubscribe extends HttpCallback {

    void AuthFail(int resultCode);

    void AuthSuccess();
}
