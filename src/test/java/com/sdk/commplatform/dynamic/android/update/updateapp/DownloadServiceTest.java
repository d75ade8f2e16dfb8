package com.sdk.commplatform.dynamic.android.update.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;

import com.sdk.commplatform.dynamic.android.SdkTestBase;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadServiceTest extends SdkTestBase {

    @Test
    public void reportsProgressThenHashFailure() {
        init();
        byte[] apk = new byte[100000];
        Arrays.fill(apk, (byte) 't');
        server.offerAppUpdate("9.9", apk, false);
        List<Integer> seen = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), m -> seen.add(m.what == 10001 ? (Integer) m.obj : m.what));
        // the stand-in serves an offered package at /files/app-{version}.apk; the last init answer offered none
        new DownloadService(ServerUrl.getPortalONEHttpAddr() + "/files/app-9.9.apk", "", apk.length, game, handler, true)
                .startDownload();
        await(() -> seen.contains(10003));
        assertEquals(Integer.valueOf(100), seen.get(seen.size() - 2));
        for (int i = 1; i < seen.size() - 1; i++) {
            assertFalse(seen.get(i) < seen.get(i - 1));
        }
        assertFalse(new File(game.getFilesDir(), "update/update.apk").exists());
    }
}
