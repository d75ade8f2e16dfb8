/*
 * Sends the four login requests through HttpRequest and turns each answer into callback calls.
 * Request models go out as their fields and single values as named parameters. Answers are read
 * with XmlModelParser, either as a whole model or as one element's text. Auto-login and the
 * version check examine the result code themselves. Guest login and session refresh use split
 * handlers whose failure side passes the code straight on.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginModel;

/**
 * Login requests: auto-login, guest login, session refresh and the version check.
 */
public class LoginHttpAdapter {

    /** The success model is a LoginModel (an AutoLoginResultModel), so CommPlatformImpl can hand it on. */
    public static void autoLogin(AutoLoginModel model, AutoLoginCallback cb) {
        HttpRequest.send("autoLogin", HttpRequest.fields(model), cb, (code, xml) -> {
            if (code == 0) {
                // LoginModel extends AutoLoginResultModel without adding fields, and parse fills
                // inherited fields, so the result fits autoLoginSuccess's parameter.
                cb.autoLoginSuccess(XmlModelParser.parse(xml, LoginModel.class));
            } else {
                cb.autoLoginFail(code, XmlModelParser.text(xml, "errorMsg"));
            }
        });
    }

    public static void guestLogin(GuestLoginModel model, GuestLoginCallback cb) {
        HttpRequest.send("guestLogin", HttpRequest.fields(model), cb,
                xml -> cb.gusetloginSuccess(XmlModelParser.parse(xml, GuestLoginResultModel.class)), cb::gusetloginFailure);
    }

    public static void sessionRefresh(String session, SessionRefreshCallback cb) {
        // Integer.parseInt needs the expires text to be a plain decimal integer; otherwise a
        // NumberFormatException is thrown inside the success handler.
        HttpRequest.send("sessionRefresh", HttpRequest.params("session", session), cb,
                xml -> cb.sessionRefreshSuccess(XmlModelParser.text(xml, "session"),
                        Integer.parseInt(XmlModelParser.text(xml, "expires"))),
                cb::sessionRefreshFailure);
    }

    public static void checkVersion(String versionCode, CheckVersionCallback cb) {
        HttpRequest.send("checkVersion", HttpRequest.params("versionCode", versionCode), cb, (code, xml) -> {
            // Parsed before the code is checked. appFile is always a list after parsing, empty
            // when the answer has no appFile element, so the isEmpty test never meets null.
            CheckVersionResultModel model = XmlModelParser.parse(xml, CheckVersionResultModel.class);
            if (code != 0) {
                cb.checkVersionFailure(code);
            } else if (model.appFile.isEmpty()) {
                cb.noNewVersion();
            } else {
                cb.newVersion(model);
            }
        });
    }
}
