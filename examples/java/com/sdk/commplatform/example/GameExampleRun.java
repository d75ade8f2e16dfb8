/*
 * Runs GameActivity under Robolectric against a local PlatformServer and fails if the gift-list
 * callback has not fired within 20 seconds. The SDK settings are loaded first, so the server gets
 * the same app id and key that the SDK will send. The server listens on the port of the SDK's
 * portal address and is stopped even when the wait fails.
 */
package com.sdk.commplatform.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example game under Robolectric, against the platform server stand-in started on the
 * address of the SDK's settings: `mvn -B -ntp -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExampleRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Loaded before the activity is built, because the PlatformServer constructor below reads
        // SDKChannelConfig.AppId and AppKey from them.
        SDKConfig.loadSystemConfig(app);
        SDKChannelConfig.loadSystemConfig(app);
        PlatformServer server = new PlatformServer(SDKChannelConfig.AppId, SDKChannelConfig.AppKey);
        server.addGift("1", "Starter pack", false, 10);
        server.start(Integer.parseInt(ServerUrl.getPortalONEPort()));
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            long end = System.currentTimeMillis() + 20000;
            while (!game.done && System.currentTimeMillis() < end) {
                // Running the main looper's queued tasks lets callbacks posted to the UI thread
                // reach GameActivity. The sleep gives the SDK's own threads time between passes,
                // up to the 20000 ms deadline.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!game.done) {
                throw new AssertionError("the example got no gift list within 20 s");
            }
        } finally {
            server.stop();
        }
    }
}
