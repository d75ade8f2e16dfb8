/*
 * Gives the plug-in screens one shared instance, whose autoLogin wraps LoginHttpAdapter.autoLogin.
 * Every outcome of that request becomes a single listener.callback with a code, a message and
 * data: success, a server refusal, a cancel, an error or a timeout. Callers therefore have to look
 * only at the code.
 */
package com.sdk.commplatform.dynamic.java.impl;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Request facade for the plug-in screens: the auto-login request with its outcome as one result code.
 */
public class CommPlatformImpl {

    /**
     * Built eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final CommPlatformImpl INSTANCE = new CommPlatformImpl();

    public static CommPlatformImpl getInstance() {
        return INSTANCE;
    }

    /** Result codes: 0 with the LoginModel, the server's resultCode, -1 error, -23002 timeout, -12 canceled. */
    public void autoLogin(AutoLoginModel model, final CallbackListener<LoginModel> listener) {
        // The anonymous callback captures listener, and each of its branches calls it exactly
        // once.
        LoginHttpAdapter.autoLogin(model, new AutoLoginCallback() {

            @Override
            public void autoLoginSuccess(AutoLoginResultModel result) {
                // The result is cast to LoginModel, so a result that is not a LoginModel throws
                // ClassCastException here.
                listener.callback(0, "", (LoginModel) result);
            }

            @Override
            public void autoLoginFail(int resultCode, String msg) {
                listener.callback(resultCode, msg, null);
            }

            @Override
            public void onCanceled(Object tag) {
                listener.callback(-12, "", null);
            }

            @Override
            public boolean onCommonInterfaceError(Object tag, int code, String msg) {
                // The error's code and message reach only the log; the listener gets -1 and an
                // empty message, as for connect and HTTP errors. The method then returns true.
                Logger.d("NdCommplatform", "autoLogin | interface error " + code + " " + msg);
                listener.callback(-1, "", null);
                return true;
            }

            @Override
            public void onConnectError(Object tag, int code) {
                listener.callback(-1, "", null);
            }

            @Override
            public void onHttpError(Object tag, int code) {
                listener.callback(-1, "", null);
            }

            @Override
            public void onRequestTimeout(Object tag) {
                listener.callback(-23002, "", null);
            }
        });
    }
}
