package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

/**
 * 上报成功后清空 directpay 记录回调
 *
 */
class DirectPayCleanupCallback implements RecordDataCallback {

    /**
     * On success, removes the local "directpay" rows. Failures keep them for the next upload.
     */
    private final Commplatform owner;

    // the number of rows the upload carried, the oldest of the name
    private final int uploaded;

    DirectPayCleanupCallback(Commplatform owner, int uploaded) {
        this.owner = owner;
        this.uploaded = uploaded;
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
        // Deletes the uploaded rows only; a "directpay" row written after the request was built
        // stays for the next upload.
        RecordDataTable2Adapter.deleteOldest(
                Commplatform.appContext, "directpay", uploaded);
    }

}
