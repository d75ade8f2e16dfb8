/*
 * Both methods receive the answer's errorMsg text, which may be null; only the failure method also
 * gets the nonzero code.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the active-record heartbeat request.
 */
public interface ActiveRecordCallback extends HttpCallback {

    void ActiveRecordSuccess(String message);

    void ActiveRecordFail(int resultCode, String message);
}
