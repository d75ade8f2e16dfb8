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
        // Deletes the uploaded rows only; a "directpay" row written after the request was built
        // stays for the next upload.
        RecordDataTable2Adapter.deleteOldest(
                Commplatform.appContext, "directpay", uploaded);
    }

}
