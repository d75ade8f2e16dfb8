package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.framework.util.SdkUtils;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InitJobsTest extends SdkTestBase {

    private static final byte[] APK = new byte[2048];

    private int port() {
        return Integer.parseInt(ServerUrl.getPortalONEPort());
    }

    private AtomicInteger startInit() {
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        Commplatform.getInstance().init(game, (OnInitCompleteListener) code::set);
        return code;
    }

    /** The next started plug-in screen of this class, waiting for it. */
    private Intent started(String screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && String.valueOf(i.getStringExtra("extra.class")).endsWith("." + screen)) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Activity open(Intent i) {
        return Robolectric.buildActivity(ProxyActivity.class, i).setup().get();
    }

    /** Keeps the last callback(code, data). */
    static class Result extends CallbackListener<Object> {
        volatile Integer code;
        volatile Object data;

        @Override
        public void callback(int code, Object data) {
            this.data = data;
            this.code = code;
        }

        Result await() {
            SdkTestBase.await(() -> code != null);
            return this;
        }
    }

    @Test
    public void initStoresSettingsAndMapsFailures() throws Exception {
        assertEquals(0, init());
        assertTrue(SDKSharePreference.getIsInit(game));
        assertEquals(server.latestNonce(), SDKSharePreference.getNonce(game));
        assertEquals("10001|SUB " + SDKChannelConfig.AppId, SDKSharePreference.getSmsCode(game));
        assertEquals(30, SDKSharePreference.getTraceTime(game));

        server.stop();
        assertEquals(2, init());
        server = new PlatformServer(SDKChannelConfig.AppId, "not-the-app-key");
        server.start(port());
        assertEquals(1002, init());
        assertEquals("init failed (1002)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mandatoryUpdateWithBadDownloadEndsInitWithOne() {
        server.offerAppUpdate("2.0", APK, true);
        AtomicInteger code = startInit();
        Intent i = started("UpdateActivity");
        assertEquals(2, i.getLongExtra("appSize", 0));
        Activity screen = open(i);
        assertEquals("2.0 KB", ((TextView) screen.findViewById(R.id.tx_update_packagesize)).getText().toString());

        server.offerAppUpdate("2.0", new byte[] {1, 2, 3}, true);
        screen.findViewById(R.id.tv_update_okbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.pb_progressbar)).getProgress());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.tv_update_apk_invalid),
                ((TextView) failed.findViewById(R.id.tx_update_error_tip)).getText().toString());
        failed.findViewById(R.id.dialog_button_error_ok).performClick();
        await(() -> code.get() == 1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void optionalUpdateDownloadsAndCancelEndsInitWithZero() {
        server.offerAppUpdate("2.0", APK, false);
        AtomicInteger code = startInit();
        Activity screen = open(started("UpdateActivity"));
        screen.findViewById(R.id.tv_update_okbtn).performClick();
        TextView progress = screen.findViewById(R.id.tv_downloadsize);
        await(() -> "2.0 KB / 2.0 KB".equals(progress.getText().toString()));
        assertEquals(Integer.MIN_VALUE, code.get());
        screen.findViewById(R.id.tv_update_cancelbtn).performClick();
        await(() -> code.get() == 0);
        assertTrue(SDKSharePreference.getIsInit(game));
    }

    @Test
    public void sdkPackageIsReplacedAndForcedUpgradeShown() throws Exception {
        byte[] sdk = "plug-in 2.0.0".getBytes();
        server.offerSdkUpdate("2.0.0", sdk, 1);
        assertEquals(0, init());
        await(() -> SDKSharePreference.getIsNeedDynamicForceUpgrade(game));
        File apk = SdkUtils.getDownloadSdkFile(game, "gamesdk.apk");
        assertArrayEquals(sdk, Files.readAllBytes(apk.toPath()));

        assertEquals(0, init());
        Activity screen = open(started("ForceUpgradeActivity"));
        screen.findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(SDKSharePreference.getIsNeedDynamicForceUpgrade(game));
    }

    @Test
    public void checkVersionOpensNoUpdateOrUpdateScreen() {
        assertEquals(0, init());
        Commplatform.getInstance().checkVersion(game);
        open(started("NoUpdateActivity"));

        server.offerAppUpdate("2.0", APK, true);
        Commplatform.getInstance().checkVersion(game);
        Intent i = started("UpdateActivity");
        assertTrue(i.getBooleanExtra("isFromSetting", false));
        Activity screen = open(i);
        screen.findViewById(R.id.close_dialog_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void versionChecksInitOnTheirOwnAndReportUpdates() throws Exception {
        server.stop();
        assertEquals(2, init());
        server.start(port());
        Result r = new Result();
        Commplatform.getInstance().checkVersionUpdate("res", game, r);
        assertEquals(0, (int) r.await().code);
        assertNull(r.data);
        r = new Result();
        Commplatform.getInstance().checkIsNeedUpdateResource("res", game, r);
        assertEquals(Boolean.FALSE, r.await().data);

        server.offerAppUpdate("2.0", APK, false);
        r = new Result();
        Commplatform.getInstance().checkVersionUpdate("res", game, r);
        assertEquals("2.0", ((AppFile) r.await().data).versionCode);
        r = new Result();
        Commplatform.getInstance().checkIsNeedUpdateResource("res", game, r);
        assertEquals(Boolean.TRUE, r.await().data);

        server.failNext("checkVersion", 500);
        r = new Result();
        Commplatform.getInstance().checkIsNeedUpdateResource("res", game, r);
        assertEquals(-1, (int) r.await().code);
    }

    @Test
    public void adsAreStoredAndPicturesFetchedOnNetworkChange() throws Exception {
        byte[] pic = {7, 8, 9};
        server.addAd(pic, "http://example.invalid/ad");
        server.failNext("ad-1.png", 500);
        assertEquals(0, init());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver));
        List<AdShowModel> ads = AdPicTableAdapter.queryAll(game);
        assertEquals(1, ads.size());
        assertEquals("http://example.invalid/ad", ads.get(0).link);
        assertNull(ads.get(0).filePath);

        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> AdPicTableAdapter.queryAll(game).get(0).filePath != null);
        assertArrayEquals(pic, Files.readAllBytes(new File(AdPicTableAdapter.queryAll(game).get(0).filePath).toPath()));
    }
}
