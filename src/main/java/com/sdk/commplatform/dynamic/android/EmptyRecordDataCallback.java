/*
 * A RecordDataCallback that ignores every outcome: all six void callbacks have empty bodies and
 * onCommonInterfaceError returns false. Passing it to an upload means the upload's result, success
 * or failure, is dropped.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

/**
 * 记录数据回调
 *
 */
class EmptyRecordDataCallback implements RecordDataCallback {

    private final Commplatform owner;

    EmptyRecordDataCallback(Commplatform owner) {
        this.owner = owner;
    }

    @Override
    public void onCanceled(Object tag) {

    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int code,
                                          String message) {
        return false;
    }

    @Override
    public void onConnectError(Object tag, int code) {

    }

    @Override
    public void onHttpError(Object tag, int code) {

    }

    @Override
    public void onRequestTimeout(Object tag) {

    }

    @Override
    public void recordDataFailed(int resultCode, String message) {

    }

    @Override
    public void recordDataSuccess(String count) {

    }

}
