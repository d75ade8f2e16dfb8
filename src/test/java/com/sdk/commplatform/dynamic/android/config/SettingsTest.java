/*
 * Checks that SDKConfig and SDKChannelConfig load from the raw resources chosen by run mode,
 * comparing each value with the same element read straight from the raw file. It also checks that
 * a channel file placed in external storage does not replace the bundled one.
 */
package com.sdk.commplatform.dynamic.android.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The element's text in a raw settings file, read here as plain UTF-8. */
    private String raw(int id, String element) throws Exception {
        try (InputStream in = ctx.getResources().openRawResource(id)) {
            // Non-greedy and single-line, so it takes the first element's text on one line, for
            // example "x" from <AppId>x</AppId>; with no match the helper returns null.
            Matcher m = Pattern.compile("<" + element + ">(.*?)</" + element + ">")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        }
    }

    @Test
    public void settingsLoadFromTheRawFilesByRunMode() throws Exception {
        // Debug mode reads configdebug and release reads config, told apart by TestFlag.
        SDKSharePreference.setRunMode(ctx, "debug");
        assertEquals(0, SDKConfig.loadSystemConfig(ctx));
        assertEquals(raw(R.raw.configdebug, "TestFlag"), SDKConfig.TestFlag);

        SDKSharePreference.setRunMode(ctx, "release");
        assertEquals(0, SDKConfig.loadSystemConfig(ctx));
        assertEquals(raw(R.raw.config, "TestFlag"), SDKConfig.TestFlag);
        String addr = raw(R.raw.config, "PortalONEAddr");
        assertEquals(addr, ServerUrl.getPortalONEAddr());
        assertEquals("http://" + addr + ":" + raw(R.raw.config, "PortalONEPort"), ServerUrl.getPortalONEHttpAddr());
        assertEquals("http://" + addr + ":" + raw(R.raw.config, "PortalONEHttpsPort"), ServerUrl.getPortalONEHttpsAddr());
        assertEquals(raw(R.raw.config, "SdkVersion"), SDKConfig.SdkVersion);
        assertEquals(raw(R.raw.config, "kochavaAppId"), SDKConfig.kochavaAppId);

        assertEquals(0, SDKChannelConfig.loadSystemConfig(ctx));
        assertEquals(raw(R.raw.channel, "AppId"), SDKChannelConfig.AppId);
        assertEquals(raw(R.raw.channel, "AppKey"), SDKChannelConfig.AppKey);
        assertEquals(raw(R.raw.channel, "channel"), SDKChannelConfig.channel);
        // appType is held as an int, so the raw text is parsed before comparing.
        assertEquals(Integer.parseInt(raw(R.raw.channel, "appType")), SDKChannelConfig.appType);

        // a channel file that another app put in shared storage is not read
        File shared = new File(Environment.getExternalStorageDirectory(), "GameSDK/channel.txt");
        shared.getParentFile().mkdirs();
        try (InputStream in = ctx.getResources().openRawResource(R.raw.channel)) {
            String channel = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The copy differs only in AppId, so the assertion below shows which file was read.
            Files.writeString(shared.toPath(), channel.replace(SDKChannelConfig.AppId, "other-app"));
        }
        assertEquals(0, SDKChannelConfig.loadSystemConfig(ctx));
        assertEquals(raw(R.raw.channel, "AppId"), SDKChannelConfig.AppId);
    }
}
