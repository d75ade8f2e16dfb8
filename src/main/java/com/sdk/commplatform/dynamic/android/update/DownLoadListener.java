/*
 * Callbacks of FileDownloader.download, all made on its worker thread: onStart first, then
 * progress, then one onFinish or one onError.
 */
package com.sdk.commplatform.dynamic.android.update;

/**
 * Told how a FileDownloader download goes; tag is the URL.
 */
public interface DownLoadListener {

    void onStart();

    void onProgress(Object tag, int percent);

    void onFinish(Object tag, byte[] data, int length);

    void onError(Object tag, int code, String message);
}
