/*
 * Sends the authSub request with no parameters.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;

import java.util.Collections;

/**
 * Subscription check (authSub): resultCode 0 when the account is subscribed.
 */
public class SubscribeHttpAdapter {

    public static void authSub(AuthSubscribe cb) {
        // On success the answer body is ignored; on failure the code goes straight to AuthFail
        // through the method reference.
        HttpRequest.send("authSub", Collections.emptyMap(), cb, xml -> cb.AuthSuccess(), cb::AuthFail);
    }
}
