/*
 * Turns the outcome of a direct pay request into a report and then a call on the result callback.
 * Every path first reports the time between the extended pay page's confirm start and its finish,
 * both read from static fields of UniPayExtPageActivity. Success reports confirmPaySuccess with
 * the model's operation description and forwards the model. All other paths report
 * confirmPayFailed with Commplatform's last operation description and call directPayFail.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

class CommplatformDirectPayCallback implements DirectPayCallback {

    final Commplatform outer;
    final DirectPayResultCallback callback;

    CommplatformDirectPayCallback(Commplatform commplatform, DirectPayResultCallback callback) {
        this.outer = commplatform;
        this.callback = callback;
    }

    @Override
    public void directPayFail() {
        // The elapsed value comes from the page's timestamps rather than from this request: a
        // finish of 5000 and a confirm start of 3200 give "1800".
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.outer.lastOperation.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public void directPaySuccess(UnipayExtResultModel model) {
        // The description is taken from the response model here; the failure paths use
        // lastOperation.operDesc instead.
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPaySuccess", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), model.operDesc);
        this.callback.directPaySuccess(model);
    }

    @Override
    public void onCanceled(Object tag) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.outer.lastOperation.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.outer.lastOperation.operDesc);
        // Only this path passes the server's errorCode on; cancel, timeout, connect and HTTP
        // errors all pass -1.
        this.callback.directPayFail(errorCode);
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.outer.lastOperation.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.outer.lastOperation.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.outer.lastOperation.operDesc);
        this.callback.directPayFail(-1);
    }
}
