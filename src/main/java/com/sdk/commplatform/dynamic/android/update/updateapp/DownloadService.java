package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.Activity;
import android.os.Handler;

import com.sdk.commplatform.dynamic.android.update.FileDownloader;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;

/**
 * Downloads the app update (full package or patch) for UpdateActivity on a worker thread and checks its
 * hash. Handler messages: 10000 done, 10001 progress (obj Integer percent), 10002 patch failed,
 * 10003 full package failed, 10004 cancelled.
 */
public class DownloadService {

    private static final String TAG = "DownLoadService";

    public static boolean isCancelDownload;

    public static boolean isCancelDownloadPatch;

    /** Where UpdateActivity copies the installed package before checking it against the base hash. */
    public static String oldCopyPath = new File(System.getProperty("java.io.tmpdir"), "gamesdk_base.apk").getPath();

    private final String url;
    private final String patchUrl;
    private final int sizeBytes;
    private final Activity that;
    private final Handler handler;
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
        return useFullPackage ? isCancelDownload : isCancelDownloadPatch;
    }

    private void download() {
        File file = new File(that.getFilesDir(), useFullPackage ? "update/update.apk" : "update/update.patch");
        int failed = useFullPackage ? 10003 : 10002;
        try {
            if (FileDownloader.fetch(useFullPackage ? url : patchUrl, file, sizeBytes,
                    percent -> handler.obtainMessage(10001, percent).sendToTarget(), this::cancelled) < 0) {
                file.delete();
                handler.obtainMessage(10004).sendToTarget();
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, "download, e = ", e);
            file.delete();
            handler.obtainMessage(failed).sendToTarget();
            return;
        }
        String path = file.getAbsolutePath();
        boolean valid = useFullPackage ? JniUtils.isSameAppHash(path) : JniUtils.isSamePatchHash(path);
        Logger.d(TAG, "downloaded " + path + ", hash valid = " + valid);
        if (!valid) {
            file.delete();
        }
        handler.obtainMessage(valid ? 10000 : failed).sendToTarget();
    }
}
