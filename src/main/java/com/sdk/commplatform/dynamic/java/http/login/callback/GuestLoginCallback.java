/*
 * Gets the parsed guest login answer on success, or on failure the code that the request's failure
 * handler receives.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;

/**
 * Outcome of the guest login request.
 */
public interface GuestLoginCallback extends HttpCallback {

    void gusetloginFailure(int resultCode);

    void gusetloginSuccess(GuestLoginResultModel model);
}
