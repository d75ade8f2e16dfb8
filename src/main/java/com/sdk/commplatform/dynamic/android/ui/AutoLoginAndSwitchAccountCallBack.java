/*
 * Callback for the auto-login screen: it gets the results of the login itself and requests to
 * switch account, turn a guest into an account, or unlock. loginResult routes a result code to the
 * two login methods.
 */
package com.sdk.commplatform.dynamic.android.ui;

import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginModel;

/**
 * Told what happens on the auto-login screen and on the LoginActivity it opens.
 */
public interface AutoLoginAndSwitchAccountCallBack {
    void autoLoginFail(int resultCode);

    void autoLoginSuccess(AutoLoginResultModel model);

    void guestToAccount();

    void switchAccount();

    void unLocked();

    /**
     * The auto-login result: 0 goes to autoLoginSuccess, any other code to autoLoginFail.
     */
    default void loginResult(int resultCode, String data, LoginModel loginModel) {
        if (resultCode == 0) {
            // This call compiles only because LoginModel is an AutoLoginResultModel, so the same
            // model object reaches autoLoginSuccess.
            autoLoginSuccess(loginModel);
        } else {
            autoLoginFail(resultCode);
        }
    }
}
