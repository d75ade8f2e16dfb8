/*
 * Receives the upload outcome: the kept count as a string, or the non-zero code with the server's
 * message.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of a record upload.
 */
public interface RecordDataCallback extends HttpCallback {

    void recordDataFailed(int resultCode, String message);

    void recordDataSuccess(String count);
}
