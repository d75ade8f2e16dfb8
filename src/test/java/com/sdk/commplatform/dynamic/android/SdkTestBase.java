/*
 * Each test gets a fresh game Activity and loads both settings files from it. It then starts a
 * PlatformServer on the configured PortalONE port with the channel's AppId and AppKey; after the
 * test the server stops and the operation lock must be free. Flows run through the shared
 * Commplatform instance and WebviewActivity's bridge. A helper starts a call with a Got listener,
 * open or openPage takes the Intent the SDK started and builds it through ProxyActivity, the test
 * plays the page through the bridge, and Got.next waits on await's looper-idling loop for the
 * callback. signIn and createOrder both begin from init.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Starts the platform server stand-in on the port of the SDK's own settings and a game Activity; helpers run the
 * SDK's flows, open the screens it starts, play the pages' part and wait for its worker threads while idling the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * The same instance, with its static fields, serves every test, so state such as the operation
     * lock is not renewed here between tests.
     */
    protected final Commplatform cp = Commplatform.getInstance();
    /**
     * Plays what the web page would call from script while a WebviewActivity screen is open.
     */
    protected final WebviewActivity.JsBridge page = WebviewActivity.bridge();
    protected PlatformServer server;
    protected Activity game;
    /** The screen open() opened last: Android destroys a screen that finishes, Robolectric leaves that to the test. */
    protected ActivityController<ProxyActivity> opened;

    @Before
    public void startServer() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Settings load before the server is built: the server's AppId and AppKey come from the
        // channel settings, and port() reads the port that SDKConfig loaded.
        SDKConfig.loadSystemConfig(game);
        SDKChannelConfig.loadSystemConfig(game);
        server = new PlatformServer(SDKChannelConfig.AppId, SDKChannelConfig.AppKey);
        server.start(port());
    }

    /** Each test releases the operation lock it takes, so the next one starts unlocked. */
    @After
    public void stopServer() {
        server.stop();
        assertFalse("operation lock held", Commplatform.operationLocked);
    }

    protected static int port() {
        // The same port the SDK dials, so its requests reach this server.
        return Integer.parseInt(ServerUrl.getPortalONEPort());
    }

    /** Runs the SDK's init and returns its finishInitProcess code. */
    protected int init() {
        Got<Void> l = new Got<>();
        cp.init(game, l);
        // Blocks, idling the looper, until init calls the listener.
        return l.next();
    }

    /** Init, then an account login on the login page, played with server.signIn and the bridge; returns the account. */
    protected String signIn(String account, String password) {
        // A sign-in is only played after an init that returned 0.
        assertEquals(0, init());
        server.addAccount(account, password);
        Got<Void> l = new Got<>();
        cp.login(game, l);
        openPage("loginPage");
        // The server's session supplies the token and expiry the page reports; unlocking and
        // ending then close the page so the login listener fires.
        PlatformServer.Session s = server.signIn(account, password);
        page.operationSuccess(s.token(), s.expires(), 0);
        page.operationUnLock();
        page.operationEnd();
        assertEquals(0, l.next());
        return account;
    }

    /** Creates a pay order with createPay and returns it, once the operation lock is released. */
    protected OrderInfo createOrder(String id) {
        CreatePayModel m = new CreatePayModel();
        m.orderID = id;
        m.productId = "p1";
        m.productName = "Gems";
        m.price = "0.99";
        m.count = "1";
        Got<OrderInfo> l = new Got<>();
        cp.createPay(m, game, l, null);
        assertEquals(0, l.next());
        // createPay's listener can be called while the lock is still held; waiting keeps the next
        // flow from being refused and teardown's lock check from failing.
        await(() -> !Commplatform.operationLocked);
        return l.data;
    }

    /** Waits for the next screen the SDK starts, checks it is this plug-in screen and opens it through ProxyActivity. */
    protected ProxyActivity open(Class<?> screen) {
        Intent[] next = new Intent[1];
        // The array carries the Intent out of the lambda; getNextStartedActivity hands each
        // started Intent out once, so each screen is taken only once.
        await(() -> (next[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
        // ProxyActivity hosts the plug-in screen that the "extra.class" extra names.
        assertEquals(screen.getName(), next[0].getStringExtra("extra.class"));
        opened = Robolectric.buildActivity(ProxyActivity.class, next[0]).setup();
        return opened.get();
    }

    /** Opens the web page the SDK starts, checks it is this action's page and returns its URL. */
    protected String openPage(String action) {
        String url = open(WebviewActivity.class).getIntent().getStringExtra("url");
        // The URL is the failure message, so a wrong page shows where it went.
        assertTrue(url, url.contains("/tpf/i/" + action + ".action?"));
        return url;
    }

    /** Runs a job with a new listener and returns the listener. */
    @SuppressWarnings("rawtypes")
    protected static Got call(Consumer<Got> job) {
        Got l = new Got();
        job.accept(l);
        return l;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier done) {
        // Each round idles the main looper so posted callbacks run, checks the condition, then
        // sleeps 10 ms to let worker threads go on, for up to about 1000 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Any of the SDK's listener forms: keeps the last result until next() takes it. */
    protected static class Got<T> extends CallbackListener<T> implements OnInitCompleteListener,
            MiscCallbackListener.OnLoginProcessListener, MiscCallbackListener.OnPayProcessListener,
            DirectPayResultCallback, SendSmsToActivityCallback {
        /**
         * Volatile because callbacks can come on worker threads while the test thread polls.
         * callback writes data before code, so once next sees a code, data already holds that
         * result.
         */
        protected volatile Integer code;
        protected volatile T data;

        @Override
        public void callback(int c, T d) {
            data = d;
            code = c;
        }

        /**
         * Every listener form funnels into callback, so next and is treat them alike.
         */
        public void finishInitProcess(int c) {
            callback(c, null);
        }

        public void finishLoginProcess(int c) {
            callback(c, null);
        }

        public void finishPayProcess(int c) {
            callback(c, null);
        }

        public void directPayFail(int c) {
            callback(c, null);
        }

        @SuppressWarnings("unchecked")
        public void directPaySuccess(UnipayExtResultModel m) {
            callback(0, (T) m);
        }

        public void sendSmsFail() {
            // A failed SMS send reads as code -1 with no data.
            callback(-1, null);
        }

        @SuppressWarnings("unchecked")
        public void sendSmsSuccess(SendSmsResultModel m) {
            callback(0, (T) m);
        }

        /** Waits for the next result and returns its code. */
        public int next() {
            await(() -> code != null);
            int c = code;
            // Clearing code makes the following next wait for a new result; data stays until
            // overwritten, so is reads the data of the result just taken.
            code = null;
            return c;
        }

        /** Waits for the next result, checks its code, and its data unless expectedData is null; returns the data. */
        public T is(int expected, Object expectedData) {
            assertEquals(expected, next());
            // A null expectedData skips the data check, so is(0, null) accepts any data.
            if (expectedData != null) {
                assertEquals(expectedData, data);
            }
            return data;
        }
    }
}
