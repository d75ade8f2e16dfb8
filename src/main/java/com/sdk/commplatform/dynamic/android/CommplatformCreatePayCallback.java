/*
 * Receives the server reply to a create-pay request and ends the payment attempt. On success, the
 * returned nonce is decrypted into shared preferences and thirdParam is decrypted into JSON and
 * parsed into ExtPaymentData. cpParam is parsed into a PayResult, then payListener gets an
 * OrderInfo with code 0 and the order's records are sent. Each failure outcome, including the
 * network callbacks, sends a record for the order, shows a toast and posts one of the CreatePay
 * task runnables on the activity's UI thread, and that runnable reports -18003. State shared with
 * the rest of the SDK is the static Commplatform fields operationLocked and createPayRetryCount.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.entry.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the create-pay response. Every path except the 9997 retry clears
 * Commplatform.operationLocked, so the lock stays held while the retry runs. Failure paths show
 * toast CREATE_PAY_FAIL, record the order and post -18003 on the UI thread.
 */
class CommplatformCreatePayCallback
implements CreatePayCallback {
    final Commplatform platform;
    /**
     * Used for toasts and preferences, and to find, through platform.getActivity, the activity
     * whose UI thread runs each posted task.
     */
    final Context context;
    /**
     * Its orderID keys every record this class writes, and the same model is sent again unchanged
     * on a 9997 retry.
     */
    final CreatePayModel payModel;
    /**
     * Called with -18003 on failure. On a 9997 retry it is handed to requestCreatePay after
     * payListener.
     */
    final CallbackListener listener;
    /**
     * Null-checked in every failure task, and it is never among the arguments this class passes to
     * requestCreatePay.
     */
    final MiscCallbackListener.OnPayProcessListener payProcessListener;
    /**
     * payListener receives the order info on success and is handed on to the retry. listener and
     * payProcessListener are only called on failure here.
     */
    final CallbackListener payListener;

    CommplatformCreatePayCallback(Commplatform commplatform, Context context, CreatePayModel createPayModel, CallbackListener callbackListener, MiscCallbackListener.OnPayProcessListener onPayProcessListener, CallbackListener payListener) {
        this.platform = commplatform;
        this.context = context;
        this.payModel = createPayModel;
        this.listener = callbackListener;
        this.payProcessListener = onPayProcessListener;
        this.payListener = payListener;
    }

    @Override
    public void createPayFail(CreatePayResultModel result) {
        Logger.d("NdCommplatform", "createPayFail");
        // A null result skips the record and the nonce update but still raises the retry counter.
        // Because the retry also requires a non-null result, a null result always ends the
        // attempt.
        if (result != null) {
            // The result code is recorded before the retry decision, so every failed attempt
            // leaves a record.
            RecordDataExUtils.recordNumberE(Commplatform.appContext, String.valueOf(result.operResultCode), this.payModel.orderID);
            if (!TextUtils.isEmpty(result.nonce)) {
                // A nonce that fails to decrypt is stored as the empty string, replacing the saved
                // one.
                String nonce = "";
                try {
                    nonce = AES.aes128decrypt(AES.hexToByte(result.nonce), AESKEY.getKey5());
                }
                catch (Exception exception) {
                    Logger.e("NdCommplatform", "createPayFail decryptNonce e = ", exception);
                }
                Logger.d("NdCommplatform", "tempNonce = " + nonce);
                // The nonce is written on failure as well as on success, so the stored value
                // follows the latest reply with a non-empty nonce.
                SDKSharePreference.setNonce(this.context, nonce);
            }
        }
        // Static counter shared by all pay requests. Example: a first 9997 sets it to 1 and
        // retries; a second failure sets it to 2 and ends the attempt.
        Commplatform.createPayRetryCount = Commplatform.createPayRetryCount + 1;
        Logger.d("NdCommplatform", "createAmount = " + Commplatform.createPayRetryCount);
        // retry the order creation once when the server answers with 9997
        if (Commplatform.createPayRetryCount < 2 && result != null && result.operResultCode == 9997) {
            // The retry gets payListener and listener but null as its last argument. The lock
            // stays set, and no toast, record or listener call happens on this path.
            Commplatform.requestCreatePay(this.platform, this.payModel, this.context, this.payListener, this.listener, null);
            return;
        }
        // Reset before reporting, so the next payment starts with a full retry allowance.
        Commplatform.createPayRetryCount = 0;
        Commplatform.operationLocked = false;
        PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
        this.platform.insertAndSendRecord("999", this.payModel.orderID);
        // Listeners are told only when the UI thread runs the task, which is after this method has
        // returned.
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayFailTask(this));
    }

    @Override
    public void createPaySuccess(CreatePayResultModel result) {
        Logger.d("NdCommplatform", "createPaySuccess");
        // Success clears the counter even when it follows a 9997 retry.
        Commplatform.createPayRetryCount = 0;
        // This branch returns before recordNumberE, so a null result leaves no result-code record,
        // only the "999" one.
        if (result == null) {
            Commplatform.operationLocked = false;
            this.platform.insertAndSendRecord("999", this.payModel.orderID);
            PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
            this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayNullResultTask(this));
            return;
        }
        RecordDataExUtils.recordNumberE(Commplatform.appContext, String.valueOf(result.operResultCode), this.payModel.orderID);
        if (!TextUtils.isEmpty(result.nonce)) {
            String nonce = "";
            try {
                nonce = AES.aes128decrypt(AES.hexToByte(result.nonce), AESKEY.getKey5());
            }
            catch (Exception exception) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = ", exception);
            }
            // Unlike createPayFail, this path does not log the decrypted nonce.
            SDKSharePreference.setNonce(this.context, nonce);
        }
        SDKSharePreference.getProvideId(this.context);
        // If thirdParam is null or cannot be decrypted, this empty text fails to parse as JSON and
        // takes the failure path below.
        String thirdParam = "";
        if (result.thirdParam != null) {
            try {
                thirdParam = AES.aes128decrypt(AES.hexToByte(result.thirdParam), AESKEY.getKey5());
            }
            catch (Exception exception) {
                Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = ", exception);
            }
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(thirdParam);
        }
        catch (JSONException jsonException) {
            Commplatform.operationLocked = false;
            Logger.e("NdCommplatform", "createPaySuccess , e = ", jsonException);
            this.platform.insertAndSendRecord("999", this.payModel.orderID);
            PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
            this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayBadThirdParamTask(this));
            return;
        }
        // A null result here is treated the same as a parse failure.
        ExtPaymentData extPaymentData = Commplatform.parseExtPaymentData(this.platform, jsonObject);
        if (extPaymentData == null) {
            Commplatform.operationLocked = false;
            Logger.d("NdCommplatform", "extPaymentData = null");
            this.platform.insertAndSendRecord("999", this.payModel.orderID);
            PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
            this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayNoPaymentDataTask(this));
            return;
        }
        // Without a payListener, success only clears the lock. No order info is delivered and no
        // record is sent.
        if (this.payListener != null) {
            PayResult payResult = Commplatform.parsePayResult(this.platform, result.cpParam);
            OrderInfo orderInfo = new OrderInfo();
            // ConsumeStreamId comes from cpParam, while PayOrderID comes from the payment data
            // parsed out of thirdParam.
            orderInfo.ConsumeStreamId = payResult.getConsumeStreamId();
            orderInfo.PayOrderID = extPaymentData.oriderid;
            // Links the pay order id to the local order id before the records for that order are
            // sent.
            RecordDataExUtils.recordNumberC(Commplatform.appContext, orderInfo.PayOrderID, this.payModel.orderID);
            // The listener runs before sendRecordDataExByOrderId and before operationLocked is
            // cleared, so an operation started from inside the callback still sees the lock set.
            this.payListener.callback(0, orderInfo);
            this.platform.sendRecordDataExByOrderId(this.payModel.orderID);
        }
        Commplatform.operationLocked = false;
    }

    @Override
    public void onCanceled(Object object) {
        Commplatform.operationLocked = false;
        PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
        // Cancel is recorded as "-1", while every other failure records "999".
        this.platform.insertAndSendRecord("-1", this.payModel.orderID);
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayCanceledTask(this));
    }

    @Override
    public boolean onCommonInterfaceError(Object object, int n, String string) {
        // Like the other network handlers below, this one does not reset createPayRetryCount.
        // Example: a 9997 raises the counter to 1 and retries. If the retry then times out, the
        // counter stays 1, so a later payment's first 9997 raises it to 2 and is not retried.
        Commplatform.operationLocked = false;
        PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
        this.platform.insertAndSendRecord("999", this.payModel.orderID);
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayCommonErrorTask(this));
        // Returns false, while the gift and version handlers return true for the same event.
        return false;
    }

    @Override
    public void onConnectError(Object object, int n) {
        // This handler and the two below differ only in which task they post; all of them report
        // -18003.
        Commplatform.operationLocked = false;
        PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
        this.platform.insertAndSendRecord("999", this.payModel.orderID);
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayConnectErrorTask(this));
    }

    @Override
    public void onHttpError(Object object, int n) {
        Commplatform.operationLocked = false;
        PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
        this.platform.insertAndSendRecord("999", this.payModel.orderID);
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayHttpErrorTask(this));
    }

    @Override
    public void onRequestTimeout(Object object) {
        Commplatform.operationLocked = false;
        PlatformTools.showToast(this.context, PlatformTools.CREATE_PAY_FAIL);
        this.platform.insertAndSendRecord("999", this.payModel.orderID);
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformCreatePayTimeoutTask(this));
    }
}
