/*
 * Handles the server answer to a pay-result report for one order. Both answers may carry a
 * hex-encoded, encrypted nonce, which is decrypted with the key from AESKEY.getKey5 and saved to
 * shared preferences. A failure with the 9997 code resends the same orderId and requestParam
 * through sendRptPayResultReq, and the instance counter rptPayResultRetryCount allows only one
 * such resend; every other outcome resets that counter.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.RptPayResultHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Callback for the pay-result report. Only the explicit failed and success results act. Cancel,
 * timeout and transport errors are ignored, which leaves the retry counter as it is and triggers
 * no resend.
 */
class CommplatformReportPayResultCallback
implements RptPayResultCallback {
    final Commplatform platform;
    final Context context;
    final String orderId;
    /**
     * Kept so that a 9997 resend repeats exactly the same request.
     */
    final String requestParam;

    CommplatformReportPayResultCallback(Commplatform commplatform, Context context, String orderId, String requestParam) {
        this.platform = commplatform;
        this.context = context;
        this.orderId = orderId;
        this.requestParam = requestParam;
    }

    @Override
    public void onCanceled(Object object) {
    }

    @Override
    public boolean onCommonInterfaceError(Object object, int n, String string) {
        return false;
    }

    @Override
    public void onConnectError(Object object, int n) {
    }

    @Override
    public void onHttpError(Object object, int n) {
    }

    @Override
    public void onRequestTimeout(Object object) {
    }

    @Override
    public void rptPayResultFailed(String nonce, int resultCode) {
        // This counter belongs to the Commplatform instance, unlike the static create-pay counter.
        // It is incremented before the check, so a count of 1 resends on 9997 and a count of 2
        // stops and resets.
        this.platform.rptPayResultRetryCount = this.platform.rptPayResultRetryCount + 1;
        // A null or empty nonce from the server skips this block and leaves the previously stored
        // nonce as it is.
        if (!TextUtils.isEmpty(nonce)) {
            try {
                // The parameter is reused to hold the decrypted nonce. If decryption fails, the
                // stored nonce becomes empty.
                nonce = AES.aes128decrypt(AES.hexToByte(nonce), AESKEY.getKey5());
            }
            catch (Exception exception) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = ", exception);
                nonce = "";
            }
            SDKSharePreference.setNonce(this.context, nonce);
        }
        // resend the report once when the server answers with 9997
        if (this.platform.rptPayResultRetryCount < 2 && RptPayResultHttpAdapter.ERROR_CODE_9997 == resultCode) {
            // The return skips the reset below, so the counter keeps its value until a later
            // answer resets it.
            this.platform.sendRptPayResultReq(this.orderId, this.requestParam, this.context);
            return;
        }
        // Reached for any failure code other than 9997 and for a failure once the count has
        // reached 2, so the next report starts from zero.
        this.platform.rptPayResultRetryCount = 0;
    }

    @Override
    public void rptPayResultSuccess(String nonce) {
        // Success resets the counter, so the next report gets its own retry.
        this.platform.rptPayResultRetryCount = 0;
        // This is the same decrypt-and-store step as on failure, so either answer keeps the saved
        // nonce current.
        if (!TextUtils.isEmpty(nonce)) {
            try {
                nonce = AES.aes128decrypt(AES.hexToByte(nonce), AESKEY.getKey5());
            }
            catch (Exception exception) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = ", exception);
                nonce = "";
            }
            SDKSharePreference.setNonce(this.context, nonce);
        }
    }
}
