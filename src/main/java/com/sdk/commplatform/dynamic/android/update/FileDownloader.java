package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a worker thread and reports to a DownLoadListener.
 */
public class FileDownloader {

    /** onFinish(url, null, length) comes once the file is complete; onError(url, code, msg) on failure. */
    public static void download(final String url, final File target, final DownLoadListener listener) {
        new Thread(() -> {
            listener.onStart();
            int length;
            try {
                length = fetch(url, target, listener);
            } catch (Exception e) {
                Logger.e("FileDownloader", "download " + url + ", e = ", e);
                target.delete();
                listener.onError(url, -1, String.valueOf(e.getMessage()));
                return;
            }
            if (length < 0) {
                listener.onError(url, -length, "http status " + -length);
            } else {
                listener.onFinish(url, null, length);
            }
        }).start();
    }

    /** Writes the body to target and returns its length, or minus the HTTP status when it is not 200. */
    private static int fetch(String url, File target, DownLoadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return -status;
            }
            int total = conn.getContentLength();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            int length = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    length += n;
                    int percent = total > 0 ? (int) (100L * length / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(url, percent);
                    }
                }
            }
            return length;
        } finally {
            conn.disconnect();
        }
    }
}
