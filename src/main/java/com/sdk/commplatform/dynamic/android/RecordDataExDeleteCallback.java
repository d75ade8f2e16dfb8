/*
 * After a successful extended-record upload, deletes from the local table, by id, each record that
 * the upload request carried. Every failure, cancel and error callback does nothing, so those rows
 * stay in the table, and onCommonInterfaceError returns false.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;

/**
 * 上报成功后删除扩展记录回调
 *
 */
class RecordDataExDeleteCallback implements RecordDataCallback {

    private final Commplatform owner;

    private final RecordDataExReqModel model;

    RecordDataExDeleteCallback(Commplatform owner, RecordDataExReqModel model) {
        this.owner = owner;
        this.model = model;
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
        // The list is read from the request model, so rows added to the table after the request
        // was built are not deleted.
        for (RecordModelEx record : model.recordList) {
            // The count argument from the server is not used; which rows are deleted depends only
            // on the request's list, with null entries skipped.
            if (record != null) {
                RecordDataExTableAdapter.deleteById(
                        Commplatform.appContext,
                        record.getId());
            }
        }
    }

}
