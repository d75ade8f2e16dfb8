package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.stub.PlatformServer;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** Logs in through the SDK's own flows, plays the pages the jobs open and collects listener results. */
public abstract class SessionJobsBase extends SdkTestBase {

    protected final Commplatform cp = Commplatform.getInstance();
    protected final WebviewActivity.JsBridge page = WebviewActivity.bridge();

    /** Init, then an account login on the login page, played with server.signIn and the bridge; returns the account. */
    protected String signIn(String account, String password) {
        assertEquals(0, init());
        server.addAccount(account, password);
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        cp.login(game, code::set);
        openPage("loginPage");
        PlatformServer.Session s = server.signIn(account, password);
        page.operationSuccess(s.token(), s.expires(), 0);
        page.operationUnLock();
        page.operationEnd();
        await(() -> code.get() != Integer.MIN_VALUE);
        assertEquals(0, code.get());
        return account;
    }

    /** Waits for the web page the SDK starts through ProxyActivity, opens it and returns its URL. */
    protected String openPage(String action) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebviewActivity.class.getName(), next[0].getStringExtra("extra.class"));
        String url = next[0].getStringExtra("url");
        assertTrue(url, url.contains("/tpf/i/" + action + ".action?"));
        Robolectric.buildActivity(ProxyActivity.class, next[0]).setup();
        return url;
    }

    protected Result call(Consumer<Result> job) {
        Result r = new Result();
        job.accept(r);
        return r;
    }

    /** A listener that keeps the last result. */
    @SuppressWarnings("rawtypes")
    protected static class Result extends CallbackListener {
        volatile boolean done;
        int code;
        String message;
        Object data;

        @Override
        public void callback(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
            done = true;
        }

        /** Waits for the result and checks its code, and its data unless expectedData is null; returns the data. */
        Object is(int expected, Object expectedData) {
            await(() -> done);
            assertEquals(expected, code);
            if (expectedData != null) {
                assertEquals(expectedData, data);
            }
            return data;
        }
    }
}
