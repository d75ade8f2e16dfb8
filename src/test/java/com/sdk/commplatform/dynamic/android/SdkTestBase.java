package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the platform server stand-in on the port of the SDK's own settings and a game Activity;
 * helpers wait for the SDK's worker threads while idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected PlatformServer server;
    protected Activity game;

    @Before
    public void startServer() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.loadSystemConfig(game);
        SDKChannelConfig.loadSystemConfig(game);
        server = new PlatformServer(SDKChannelConfig.AppId, SDKChannelConfig.AppKey);
        server.start(Integer.parseInt(ServerUrl.getPortalONEPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the SDK's init and waits for its finishInitProcess code. */
    protected int init() {
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        Commplatform.getInstance().init(game, (OnInitCompleteListener) code::set);
        await(() -> code.get() != Integer.MIN_VALUE);
        return code.get();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier done) {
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
}
