/*
 * On success gets the answer parsed as LoginModel, a subclass of AutoLoginResultModel; on failure
 * gets the nonzero code and the errorMsg text, which may be null.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * Outcome of the auto-login request.
 */
public interface AutoLoginCallback extends HttpCallback {

    void autoLoginFail(int resultCode, String msg);

    void autoLoginSuccess(AutoLoginResultModel model);
}
