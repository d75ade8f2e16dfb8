/*
 * Drives the SDK's HTTP adapters against the test server and checks that each kind of failure
 * reaches exactly one callback method. Every callback of Rec appends a tagged line to the shared
 * queue, and guest() fires one guest login and takes the next line. Before each call the test
 * scripts the server: a result code, an HTTP status, a missing session, a delay and finally a
 * stopped server.
 */
package com.sdk.commplatform.dynamic.java.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.android.SdkTestBase;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.usermanager.UserManagerHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.entry.UserProfile;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HttpRequestTest extends SdkTestBase {

    /**
     * Shared by every Rec, so lines from all requests land in one order; the empty check at the
     * end catches a second callback for any request.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    private class Rec implements GuestLoginCallback, QueryUserCallback {
        public void gusetloginFailure(int code) { heard.add("fail " + code); }
        public void gusetloginSuccess(GuestLoginResultModel m) { heard.add("ok"); }
        public void queryUserFailed(int code) { heard.add("fail " + code); }
        public void queryUserSuccess(UserProfile p) { heard.add("ok"); }
        public void onCanceled(Object tag) { heard.add("cancel"); }
        public boolean onCommonInterfaceError(Object tag, int code, String msg) {
            // add on an unbounded queue always succeeds, so this method always returns true.
            return heard.add("iface " + tag + " " + code);
        }
        public void onConnectError(Object tag, int code) { heard.add("connect " + tag + " " + code); }
        public void onHttpError(Object tag, int code) { heard.add("http " + tag + " " + code); }
        public void onRequestTimeout(Object tag) { heard.add("timeout " + tag); }
    }

    private String guest() throws InterruptedException {
        GuestLoginModel m = new GuestLoginModel();
        m.deviceId = "dev-1";
        LoginHttpAdapter.guestLogin(m, new Rec());
        // poll gives null after 30 seconds, so a lost callback fails the assertion instead of
        // hanging the test.
        return heard.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void errorsReachTheirCallbackOnce() throws Exception {
        assertEquals("ok", guest());
        server.failNextResult("guestLogin", 7);
        assertEquals("fail 7", guest());
        server.failNext("guestLogin", 503);
        assertEquals("http guestLogin 503", guest());
        UserManagerHttpAdapter.queryUser(new Rec());
        // The test expects errorCode 1001 to go to onCommonInterfaceError, tagged with the action
        // name, and not to queryUserFailed.
        assertEquals("iface queryUser 1001", heard.poll(30, TimeUnit.SECONDS));
        // Relies on the client's read timeout being shorter than this 16-second hold.
        server.delayNext("guestLogin", 16000);
        assertEquals("timeout guestLogin", guest());
        // Stopping comes last because no request gets an answer after it; the connect error is
        // expected with code -1.
        server.stop();
        assertEquals("connect guestLogin -1", guest());
        assertTrue(heard.isEmpty());
    }
}
