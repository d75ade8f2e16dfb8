/*
 * Answers a SKU detail query on the listener. Every error and every explicit failure goes to
 * Commplatform.notifySkuDetailsFailed with this instance's Commplatform and listener, so failure
 * handling is done in one place. Success reaches the listener only when a result exists and
 * reports at least one item; the listener then gets code 0 and the detail list.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformSkuDetailCallback implements QuerySkuDetailCallback {
    
    final Commplatform outer;
    final CallbackListener listener;

    CommplatformSkuDetailCallback(Commplatform commplatform, CallbackListener listener) {
        this.outer = commplatform;
        this.listener = listener;
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Commplatform.notifySkuDetailsFailed(this.outer, this.listener);
    }

    @Override
    public void onCanceled(Object tag) {
        Commplatform.notifySkuDetailsFailed(this.outer, this.listener);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
        Commplatform.notifySkuDetailsFailed(this.outer, this.listener);
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        Commplatform.notifySkuDetailsFailed(this.outer, this.listener);
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        Commplatform.notifySkuDetailsFailed(this.outer, this.listener);
    }

    @Override
    public void querySkuDetailFail() {
        Commplatform.notifySkuDetailsFailed(this.outer, this.listener);
    }

    @Override
    public void querySkuDetailSuccess(SkuDetailResultModel result) {
        Logger.d("NdCommplatform", "getSkuDetails querySkuDetailSuccess");
        // An empty answer counts as a failure: a null result or a total of 0 falls through to the
        // failure notice, even when a non-null list is present. The check reads total, not the
        // size of the list.
        if ((result != null) && (result.total > 0)) {
            this.listener.callback(0, result.skuDetailList);
            return;
        }
        Logger.d("NdCommplatform", "model is null or totol is 0");
        Commplatform.notifySkuDetailsFailed(this.outer, this.listener);
    }
}
