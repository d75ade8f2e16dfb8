package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

/**
 * 记录数据回调
 *
 */
class EmptyRecordDataCallback implements RecordDataCallback {

    /**
     * Every method ignores its result, and onCommonInterfaceError returns false. This suits
     * uploads whose outcome needs no follow-up.
     */
    private final Commplatform owner;

    EmptyRecordDataCallback(Commplatform owner) {
        this.owner = owner;
    }

    @Override
    public void onCanceled(Object paramObject) {

    }

    @Override
    public boolean onCommonInterfaceError(Object paramObject, int paramInt,
                                          String paramString) {
        return false;
    }

    @Override
    public void onConnectError(Object paramObject, int paramInt) {

    }

    @Override
    public void onHttpError(Object paramObject, int paramInt) {

    }

    @Override
    public void onRequestTimeout(Object paramObject) {

    }

    @Override
    public void recordDataFailed(int paramInt, String paramString) {

    }

    @Override
    public void recordDataSuccess(String paramString) {

    }

}
