/*
 * Exercises init and its update paths end to end. Each test first tells the local PlatformServer
 * what to offer or fail, then calls init or checkVersion. It drives the screens the SDK opens by
 * clicking their views, and asserts the code the game's listener receives plus what lands in
 * preferences, files and the package installer. updateScreen and installed are the shared steps:
 * one starts init and checks the offer screen, the other waits for the single install session and
 * reads back the package the SDK wrote. The 2048-byte APK is the package most offers serve, so its
 * size figures recur across the assertions.
 */
package com.sdk.commplatform.dynamic.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity;
import com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdateActivity;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.framework.util.SdkUtils;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class InitJobsTest extends SdkTestBase {

    /**
     * Its 2048 bytes are what the update screen reports as appSize 2 and "2.0 KB", and what
     * installed() must read back after a full download.
     */
    private static final byte[] APK = new byte[2048];

    /** Starts init and opens the update screen it offers. */
    private Activity updateScreen(Got<Void> initCode) {
        // The server offer has to be set before this call; the tests expect init's code to reach
        // the listener only once the update screen is left.
        cp.init(game, initCode);
        Activity screen = open(UpdateActivity.class);
        // The 2048-byte package arrives in the intent as appSize 2, and the size label reads "2.0
        // KB" for the same package.
        assertEquals(2, screen.getIntent().getLongExtra("appSize", 0));
        assertEquals("2.0 KB", ((TextView) screen.findViewById(R.id.tx_update_packagesize)).getText().toString());
        return screen;
    }

    /** Waits for the one install session the SDK commits and returns the package it wrote into it. */
    private byte[] installed() throws Exception {
        // The first broadcast to the application is taken as the sign that the install was
        // committed; only then are the session count and the written file checked.
        await(() -> !shadowOf(game.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(1, game.getPackageManager().getPackageInstaller().getAllSessions().size());
        // The SDK writes the downloaded package to update/update.apk under the files directory,
        // the same file the stop test watches being deleted.
        return Files.readAllBytes(new File(game.getFilesDir(), "update/update.apk").toPath());
    }

    @Test
    public void initStoresSettingsAndMapsFailures() throws Exception {
        // A successful init persists what the server answered: the saved nonce must equal the one
        // the server issued last, and the saved sms code joins a fixed prefix with the app id.
        assertEquals(0, init());
        assertTrue(SDKSharePreference.getIsInit(game));
        assertEquals(server.latestNonce(), SDKSharePreference.getNonce(game));
        assertEquals("10001|SUB " + SDKChannelConfig.AppId, SDKSharePreference.getSmsCode(game));
        assertEquals(30, SDKSharePreference.getTraceTime(game));

        // Failures map to distinct codes: an unreachable server gives 2, while a server set up
        // with a different app key gives 1002 and a toast carrying that code.
        server.stop();
        assertEquals(2, init());
        server = new PlatformServer(SDKChannelConfig.AppId, "not-the-app-key");
        server.start(port());
        assertEquals(1002, init());
        assertEquals("init failed (1002)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mandatoryUpdateExitOrBadDownloadEndsInitWithOne() {
        // true makes the offer mandatory; leaving the screen before any download ends init with 1
        // and finishes the screen.
        server.offerAppUpdate("2.0", APK, true);
        Got<Void> code = new Got<>();
        Activity prompt = updateScreen(code);
        prompt.findViewById(R.id.tv_update_cancelbtn).performClick(); // exit before any download
        assertEquals(1, code.next());
        assertTrue(prompt.isFinishing());
        // A second init on the same listener reopens the screen. The served package is then
        // swapped to 3 bytes, so the download reaches 100 but fails the package check, and
        // confirming the error dialog also ends init with 1.
        Activity screen = updateScreen(code);
        server.offerAppUpdate("2.0", new byte[] {1, 2, 3}, true);
        screen.findViewById(R.id.tv_update_okbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.pb_progressbar)).getProgress());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.tv_update_apk_invalid),
                ((TextView) failed.findViewById(R.id.tx_update_error_tip)).getText().toString());
        failed.findViewById(R.id.dialog_button_error_ok).performClick();
        assertEquals(1, code.next());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void optionalUpdateDownloadsAndCancelEndsInitWithZero() {
        // On an optional offer the completed download alone does not answer init: the code is
        // still null at "2.0 KB / 2.0 KB", and only Cancel reports 0, with the init flag kept.
        server.offerAppUpdate("2.0", APK, false);
        Got<Void> code = new Got<>();
        Activity screen = updateScreen(code);
        screen.findViewById(R.id.tv_update_okbtn).performClick();
        TextView progress = screen.findViewById(R.id.tv_downloadsize);
        await(() -> "2.0 KB / 2.0 KB".equals(progress.getText().toString()));
        assertNull(code.code);
        screen.findViewById(R.id.tv_update_cancelbtn).performClick();
        assertEquals(0, code.next());
        assertTrue(SDKSharePreference.getIsInit(game));
    }

    @Test
    public void stopOrOptionalCancelDuringTheDownloadEndsInitOnceAndInstallsNothing() throws Exception {
        File apk = new File(game.getFilesDir(), "update/update.apk");
        // Runs the scenario twice. stop=true uses a mandatory offer left through the close icon
        // and the stop dialog; stop=false uses an optional offer left through Cancel. Both runs
        // must report init exactly once and install nothing.
        for (boolean stop : new boolean[] {true, false}) {
            server.offerAppUpdate("2.0", APK, stop); // Stop on a mandatory update, Cancel on an optional one
            // Holding the package keeps the download in progress, so the screen can be caught at
            // 1.0 KB of 2.0 KB.
            server.delayNext("app-2.0.apk", 1500);
            // For the mandatory run the listener is slow. It polls every 10 ms, for up to 5000 ms,
            // until the partial package is deleted, then waits 100 ms more. A late report from the
            // ending download would then arrive and trip the "told twice" check on the code
            // already recorded.
            Got<Void> code = !stop ? new Got<>() : new Got<>() {
                @Override
                public void finishInitProcess(int c) { // a game that takes a while: the download ends meanwhile
                    try {
                        for (long end = System.currentTimeMillis() + 5000; apk.exists() && System.currentTimeMillis() < end; ) {
                            Thread.sleep(10);
                        }
                        Thread.sleep(100); // a report the download would send follows the delete
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    assertNull("told twice", code);
                    super.finishInitProcess(c);
                }
            };
            Activity screen = updateScreen(code);
            screen.findViewById(R.id.tv_update_okbtn).performClick();
            TextView progress = screen.findViewById(R.id.tv_downloadsize);
            await(() -> "1.0 KB / 2.0 KB".equals(progress.getText().toString()));
            if (stop) { // turned while downloading, the screen still shows the download
                Configuration turned = new Configuration(screen.getResources().getConfiguration());
                turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
                // Rotating recreates the screen through the shared activity controller; the
                // download view and its progress text must survive the change.
                opened.configurationChange(turned);
                assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_update_download).getVisibility());
                assertEquals("1.0 KB / 2.0 KB", ((TextView) screen.findViewById(R.id.tv_downloadsize)).getText().toString());
                screen.findViewById(R.id.close_dialog_iv).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_stop_ok).performClick();
            } else {
                screen.findViewById(R.id.tv_update_cancelbtn).performClick();
            }
            // Stop on the mandatory offer gives 1, and Cancel on the optional one gives 0.
            assertEquals(stop ? 1 : 0, code.next());
            // Deleting the partial file shows the download was abandoned. The pause and the
            // main-looper idle let any report it still sends be delivered, and the null code
            // afterwards shows that none reached the listener after next() took the first.
            await(() -> !apk.exists());
            Thread.sleep(100); // a report the download would send follows the delete
            shadowOf(getMainLooper()).idle();
            assertNull(code.code);
        }
        // Across both runs no install session may have been created.
        assertTrue(game.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
    }

    @Test
    public void sdkPackageIsReplacedAndForcedUpgradeShown() throws Exception {
        // The plug-in update is fetched after init has already returned 0, so the test waits for
        // the force-upgrade flag and then compares the downloaded gamesdk.apk byte for byte.
        byte[] sdk = "plug-in 2.0.0".getBytes();
        server.offerSdkUpdate("2.0.0", sdk, 1);
        assertEquals(0, init());
        await(() -> SDKSharePreference.getIsNeedDynamicForceUpgrade(game));
        File apk = SdkUtils.getDownloadSdkFile(game, "gamesdk.apk");
        assertArrayEquals(sdk, Files.readAllBytes(apk.toPath()));

        // While the flag is set, the next init opens ForceUpgradeActivity; cancelling only
        // finishes that screen and leaves the flag set.
        assertEquals(0, init());
        Activity screen = open(ForceUpgradeActivity.class);
        screen.findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(SDKSharePreference.getIsNeedDynamicForceUpgrade(game));
    }

    @Test
    public void validFullPackageIsInstalled() throws Exception {
        server.offerAppUpdate("2.0", APK, false);
        updateScreen(new Got<>()).findViewById(R.id.tv_update_okbtn).performClick();
        assertArrayEquals(APK, installed());
    }

    @Test
    public void patchIsAppliedToTheInstalledPackageAndInstalled() throws Exception {
        // The patch route reads a copy of the installed package from this cache location. The
        // patch offer is built around the bytes of the package actually installed, and the
        // installed result must still equal APK; the patch size label is visible only on this
        // path.
        DownloadService.oldCopyPath = new File(game.getCacheDir(), "base.apk").getPath();
        server.offerAppUpdate("2.0", APK, false);
        server.offerAppPatch(Files.readAllBytes(new File(game.getApplicationInfo().sourceDir).toPath()));
        Activity screen = updateScreen(new Got<>());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tx_update_patchsize).getVisibility());
        screen.findViewById(R.id.tv_update_okbtn).performClick();
        assertArrayEquals(APK, installed());
    }

    @Test
    public void sdkPackageTakenAtRestartEndsTheForcedUpgrade() {
        server.offerSdkUpdate("2.0.0", "plug-in 2.0.0".getBytes(), 1);
        assertEquals(0, init());
        await(() -> SDKSharePreference.getIsNeedDynamicForceUpgrade(game));
        // Resetting Commplatform's static started flag makes the next init behave as in a new
        // process. After two inits the force-upgrade flag is cleared and no screen is started.
        ReflectionHelpers.setStaticField(com.sdk.commplatform.Commplatform.class, "started", false); // a new process
        assertEquals(0, init());
        assertEquals(0, init());
        assertFalse(SDKSharePreference.getIsNeedDynamicForceUpgrade(game));
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
    }

    @Test
    public void checkVersionScreenChecksItsOwnOfferAndLeavesTheInitListener() throws Exception {
        // The first init's listener gets 0 from Cancel; checkVersion must later open its own
        // screen without reporting to that listener again.
        server.offerAppUpdate("2.0", APK, false);
        Got<Void> code = new Got<>();
        updateScreen(code).findViewById(R.id.tv_update_cancelbtn).performClick();
        assertEquals(0, code.next());
        byte[] newer = {1, 2, 3};
        // The screen opens for a 3-byte offer. Serving APK under the same version afterwards makes
        // the download fail against that offer, and dismissing the error dialog leaves the init
        // listener's code null.
        server.offerAppUpdate("3.0", newer, false);
        cp.checkVersion(game);
        Activity screen = open(UpdateActivity.class);
        server.offerAppUpdate("3.0", APK, false); // what is served no longer matches the offer on screen
        screen.findViewById(R.id.tv_update_okbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_error_ok).performClick();
        assertNull(code.code);

        // Restoring the matching bytes lets a fresh checkVersion screen download them and install
        // exactly those bytes.
        server.offerAppUpdate("3.0", newer, false);
        cp.checkVersion(game);
        open(UpdateActivity.class).findViewById(R.id.tv_update_okbtn).performClick();
        assertArrayEquals(newer, installed());
    }

    @Test
    public void checkVersionOpensNoUpdateOrUpdateScreen() {
        // With no offer, checkVersion opens NoUpdateActivity. With a mandatory offer it opens
        // UpdateActivity marked isFromSetting, whose close icon simply finishes it even though the
        // update is mandatory.
        assertEquals(0, init());
        cp.checkVersion(game);
        open(NoUpdateActivity.class);

        server.offerAppUpdate("2.0", APK, true);
        cp.checkVersion(game);
        Activity screen = open(UpdateActivity.class);
        assertTrue(screen.getIntent().getBooleanExtra("isFromSetting", false));
        screen.findViewById(R.id.close_dialog_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void versionChecksInitOnTheirOwnAndReportUpdates() throws Exception {
        // After a failed init, the version-check calls work once the server is back, with no
        // further init call. Without an offer they give a null AppFile and false; with one they
        // give its version and true.
        server.stop();
        assertEquals(2, init());
        server.start(port());
        assertNull(call(l -> cp.checkVersionUpdate("res", game, l)).is(0, null));
        call(l -> cp.checkIsNeedUpdateResource("res", game, l)).is(0, false);

        server.offerAppUpdate("2.0", APK, false);
        assertEquals("2.0", ((AppFile) call(l -> cp.checkVersionUpdate("res", game, l)).is(0, null)).versionCode);
        call(l -> cp.checkIsNeedUpdateResource("res", game, l)).is(0, true);

        // A 500 on the checkVersion request turns checkIsNeedUpdateResource into -1 with false.
        server.failNext("checkVersion", 500);
        call(l -> cp.checkIsNeedUpdateResource("res", game, l)).is(-1, false);
    }

    @Test
    public void adsAreStoredAndPicturesFetchedOnNetworkChange() throws Exception {
        byte[] pic = {7, 8, 9};
        server.addAd(pic, "http://example.invalid/ad");
        server.failNext("ad-1.png", 500);
        assertEquals(0, init());
        await(() -> shadowOf(game.getApplication()).getRegisteredReceivers().stream()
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
