/*
 * Runs one update download. startDownload clears the matching static cancel flag and starts a
 * thread that calls FileDownloader.fetch, which polls cancelled between reads and posts progress
 * to the handler. A full package is hash-checked and installed. A patch is hash-checked, applied
 * to the copy at oldCopyPath to build update.apk, and that result is checked against the app hash
 * before it is installed. Every failure deletes the file in hand and goes through report, which
 * stays silent once the activity is finishing.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;

import com.sdk.commplatform.dynamic.android.update.FileDownloader;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.log.Logger;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the app update (full package or patch) for UpdateActivity on a worker thread, checks its
 * hash, applies a patch (bsdiff) to the base copy and hands the package to Android's installer.
 * Handler messages: 10000 done, 10001 progress (obj Integer percent), 10002 patch failed,
 * 10003 full package failed, 10004 cancelled. A download whose screen has closed (it told the game then) stops,
 * deletes its file and neither reports nor installs.
 */
public class DownloadService {

    private static final String TAG = "DownLoadService";

    /**
     * Read by cancelled between reads of a full-package download. startDownload resets it to
     * false, so a cancel set before startDownload is lost.
     */
    public static boolean isCancelDownload;

    /**
     * The same flag for a patch download.
     */
    public static boolean isCancelDownloadPatch;

    /** Where UpdateActivity copies the installed package before checking it against the base hash. */
    public static String oldCopyPath = new File(System.getProperty("java.io.tmpdir"), "gamesdk_base.apk").getPath();

    private final String url;
    private final String patchUrl;
    /**
     * Passed to fetch as total, so it drives progress only when the server sends no length.
     */
    private final int sizeBytes;
    private final Activity that;
    private final Handler handler;
    /**
     * Chooses between url and patchUrl, and with that the output file name, the hash that is
     * checked, the cancel flag and the first failure code.
     */
    private final boolean useFullPackage;

    public DownloadService(String url, String patchUrl, int sizeBytes, Activity that, Handler handler,
            boolean useFullPackage) {
        this.url = url;
        this.patchUrl = patchUrl;
        this.sizeBytes = sizeBytes;
        this.that = that;
        this.handler = handler;
        this.useFullPackage = useFullPackage;
    }

    public void startDownload() {
        if (useFullPackage) {
            isCancelDownload = false;
        } else {
            isCancelDownloadPatch = false;
        }
        new Thread(this::download).start();
    }

    private boolean cancelled() {
        // A closing activity counts as cancellation, so leaving the screen stops the download at
        // the next read.
        return that.isFinishing() || (useFullPackage ? isCancelDownload : isCancelDownloadPatch);
    }

    private void download() {
        File file = new File(that.getFilesDir(), useFullPackage ? "update/update.apk" : "update/update.patch");
        // The first failure code follows the kind of file being fetched.
        int failed = useFullPackage ? 10003 : 10002;
        try {
            // fetch returns a negative value only when cancelled. In that case the partial file is
            // removed and 10004 is reported.
            if (FileDownloader.fetch(useFullPackage ? url : patchUrl, file, sizeBytes,
                    percent -> handler.obtainMessage(10001, percent).sendToTarget(), this::cancelled) < 0) {
                file.delete();
                report(10004);
                return;
            }
            String path = file.getAbsolutePath();
            // The expected hashes come from JniUtils.setAppFile. If none is set, the check is
            // false and the download ends as failed.
            boolean valid = useFullPackage ? JniUtils.isSameAppHash(path) : JniUtils.isSamePatchHash(path);
            Logger.d(TAG, "downloaded " + path + ", hash valid = " + valid);
            if (valid && !useFullPackage) {
                // the package the patch makes goes the way of a downloaded full package
                failed = 10003;
                File apk = new File(that.getFilesDir(), "update/update.apk");
                // Reads the whole base package and the whole patch into memory, then writes the
                // patched package over any earlier update.apk.
                try (InputStream base = new FileInputStream(oldCopyPath); InputStream patch = new FileInputStream(file);
                        OutputStream out = new FileOutputStream(apk)) {
                    Patch.patch(HttpRequest.readAll(base), HttpRequest.readAll(patch), out);
                }
                // From here on, file names the built package, so a failed hash check or a failed
                // install deletes the package. The downloaded patch file is left in place.
                file = apk;
                valid = JniUtils.isSameAppHash(apk.getAbsolutePath());
            }
            // A screen that closes while hashing or patching also discards the file, and report
            // then sends nothing.
            if (!valid || that.isFinishing()) {
                file.delete();
                report(failed);
                return;
            }
            install(file);
            // Done is sent once the session is committed. The install result itself reaches only
            // InstallStatus.
            handler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            Logger.e(TAG, "download, e = ", e);
            // This also catches an exception from install, whose file is then deleted.
            file.delete();
            report(failed);
        }
    }

    /** Tells the screen how the download ended, unless the screen has closed. */
    private void report(int what) {
        if (!that.isFinishing()) {
            handler.obtainMessage(what).sendToTarget();
        }
    }

    /** Writes the package into an installer session (API 21, no file Uri) and commits it; InstallStatus hears the answer. */
    private void install(File apk) throws IOException {
        PackageInstaller installer = that.getPackageManager().getPackageInstaller();
        // The session is closed when the block ends, after commit has handed it to the installer.
        try (PackageInstaller.Session session = installer.openSession(installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)))) {
            try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("update.apk", 0, apk.length())) {
                // The whole package is held in memory while it is written to the session.
                out.write(HttpRequest.readAll(in));
                session.fsync(out);
            }
            // The installer fills this explicit intent to InstallStatus with the session's status
            // extras.
            session.commit(PendingIntent.getBroadcast(that, 0, new Intent(that, InstallStatus.class), 0).getIntentSender());
        }
    }

    /** Starts the confirmation that Android asks the user for before it installs a committed session. */
    public static class InstallStatus extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other statuses, such as success or failure, are ignored here.
            if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // EXTRA_INTENT holds the system's confirmation activity. FLAG_ACTIVITY_NEW_TASK is
                // needed because this context belongs to a receiver, not to an activity.
                context.startActivity(((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
