/*
 * Both subscription requests go through send. It posts the action with no parameters and splits on
 * the result code. Code 0 hands the expires text to authSubSuccess; any other code hands the code
 * and the message text to authSubFailed.
 */
package com.sdk.commplatform.dynamic.java.http.authsub;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;

import java.util.Collections;

/**
 * Subscription-extension requests: authSubExt and queryAuthSubExt, both answering {expires, message}.
 */
public class AuthSubHttpAdapter {

    public static void authSubExt(AuthSubCallback cb) {
        send("authSubExt", cb);
    }

    public static void queryAuthSubExt(AuthSubCallback cb) {
        send("queryAuthSubExt", cb);
    }

    private static void send(String action, AuthSubCallback cb) {
        HttpRequest.send(action, Collections.emptyMap(), cb, (code, xml) -> {
            if (code == 0) {
                // A missing expires element gives null here, not a failure.
                cb.authSubSuccess(XmlModelParser.text(xml, "expires"));
            } else {
                cb.authSubFailed(code, XmlModelParser.text(xml, "message"));
            }
        });
    }
}
