/*
 * Streams the body of an HTTP GET into a file. fetch does the work on the calling thread, reports
 * each change of whole percent, and polls a cancel check after every read. download wraps fetch in
 * a new thread, turns its outcome into DownLoadListener calls, and deletes the partial file when
 * an exception is thrown.
 */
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
 * Downloads a URL into a file, on a worker thread reporting to a DownLoadListener, or in the caller's thread.
 */
public class FileDownloader {

    /** Told each new percent (java.util.function's interfaces need Android 24). */
    public interface Progress {
        void accept(int percent);
    }

    /** Asked between reads whether to stop. */
    public interface Cancelled {
        boolean getAsBoolean();
    }

    /** onFinish(url, null, length) comes once the file is complete; onError(url, -1, msg) on failure. */
    public static void download(final String url, final File target, final DownLoadListener listener) {
        // The listener is called on this new thread, so any UI work it does has to be passed to
        // the main thread.
        new Thread(() -> {
            listener.onStart();
            long length;
            try {
                // A total of 0 means percents come only from the answer's Content-Length and stay
                // at 0 without it. The cancel check here always answers false.
                length = fetch(url, target, 0, percent -> listener.onProgress(url, percent), () -> false);
            } catch (Exception e) {
                Logger.e("FileDownloader", "download " + url + ", e = ", e);
                target.delete();
                listener.onError(url, -1, String.valueOf(e.getMessage()));
                return;
            }
            // The length is narrowed to int, so it is exact only for files below 2 GB.
            listener.onFinish(url, null, (int) length);
        }).start();
    }

    /**
     * Writes the body of url (an IOException unless the status is 200) to target, telling progress each new
     * percent of its length, or of total when the answer gives none. Returns the length, or -1 once cancelled.
     */
    public static long fetch(String url, File target, long total, Progress progress, Cancelled cancelled)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + conn.getResponseCode());
            }
            // getContentLength is -1 when the length is unknown, and then the caller's total is
            // kept as the estimate.
            if (conn.getContentLength() > 0) {
                total = conn.getContentLength();
            }
            // target must have a parent path, because getParentFile is dereferenced. mkdirs does
            // nothing when the folder already exists.
            target.getParentFile().mkdirs();
            long length = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    // The check comes after each read and before the write, so a cancelled fetch
                    // leaves a partial file for the caller to delete.
                    if (cancelled.getAsBoolean()) {
                        return -1;
                    }
                    out.write(buf, 0, n);
                    length += n;
                    // Example: with a total of 2,000,000, after 8192 bytes the percent is
                    // 819200/2000000 = 0. min caps the value at 100 when the body outgrows an
                    // estimated total.
                    int percent = total > 0 ? (int) Math.min(100, 100 * length / total) : 0;
                    // Percents only rise, and only changes are reported, so progress gets at most
                    // 101 calls whatever the file size.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress.accept(percent);
                    }
                }
            }
            // A cancel raised during the final read is still honoured, even though the file is
            // complete.
            return cancelled.getAsBoolean() ? -1 : length;
        } finally {
            // Runs on every path, including the cancelled returns and thrown exceptions.
            conn.disconnect();
        }
    }
}
