/*
 * Gets the stored portrait's text on success, or a result code on failure, where -1 comes from an
 * unreadable file.
 */
package com.sdk.commplatform.dynamic.java.http.fileupload.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the portrait upload request.
 */
public interface FileUploadCallBack extends HttpCallback {

    void fileUploadFailed(int resultCode);

    void fileUploadSuccess(String portrait);
}
