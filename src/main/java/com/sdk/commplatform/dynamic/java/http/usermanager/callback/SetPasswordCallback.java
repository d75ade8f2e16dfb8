/*
 * Receives the password change outcome as two calls with no arguments, so the failure code never
 * reaches it.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the password change request.
 */
public interface SetPasswordCallback extends HttpCallback {

    void setPasswordFailed();

    void setPasswordSuccess();
}
