/*
 * Follows one synchronous pay request from its start time to a single outcome for the game's
 * listener. A login inside the flow stores the account. operationSuccess records the result code,
 * drops the serial from both pay maps, posts a 0 or -18003 task to the UI thread and sends
 * analytics events. If no result arrived, operationEnd records -1 and posts -18004. Only the
 * resultReceived flag keeps both paths from reporting, so it works only when operationSuccess runs
 * before operationEnd.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

/**
 * Callback for the sync pay flow. Outcomes are reported under pay.action and the sync event label.
 */
class CommplatformUniPaySyncCallback
  implements OperationCallback
{
  final Commplatform commplatform;
  /**
   * Wall-clock milliseconds at the start of the request. The reported time is now minus this, so a
   * request that takes 1.5 s reports "1500".
   */
  final long startTime;
  final BuyInfo buyInfo;
  final Context context;
  final MiscCallbackListener.OnPayProcessListener listener;
  // set once a pay result arrives; otherwise operationEnd reports the pay as cancelled
  boolean resultReceived;
  
  CommplatformUniPaySyncCallback(Commplatform commplatform, long startTime, BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener)
  {
    this.commplatform = commplatform;
    this.startTime = startTime;
    this.buyInfo = buyInfo;
    this.context = context;
    this.listener = listener;
    this.resultReceived = false;
  }
  
  public void innerLoginSuccess(String loginData, String loginExtra)
  {
    Logger.d("NdCommplatform", "uniPay -> login -> operationSuccess");
    // The account is stored as soon as the inner login succeeds, before any pay result comes in.
    this.commplatform.storeAccount(loginData, loginExtra);
  }
  
  /**
   * Runs when the pay flow closes. Without an earlier operationSuccess, the serial is recorded as
   * -1 and the listener gets -18004. Unlike the login callback, this always posts through
   * getActivity, with no Activity check.
   */
  public void operationEnd()
  {
    Logger.d("NdCommplatform", "uniPay -> operationEnd");
    if (!this.resultReceived)
    {
      String serial = this.buyInfo.getSerial();
      // -1 marks a pay that closed with no result, and the serial ties the record to its order.
      this.commplatform.insertAndSendRecord("-1", serial);
      Activity activity = this.commplatform.getActivity(this.context);
      // getActivity is used without a null check, so it must resolve an Activity from the stored
      // context.
      activity.runOnUiThread(new CommplatformUniPaySyncEndTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "sync", "resultCode=-18004");
      long now = System.currentTimeMillis();
      // Same action and timing as in operationSuccess, but the result column here is "-1" instead
      // of "0".
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/pay.action", String.valueOf(now - this.startTime), "-1");
    }
  }
  
  /**
   * Any result sets resultReceived, so the later operationEnd adds nothing. The serial is also
   * removed from both pay maps. The timing report records 0 whatever resultCode is.
   */
  public void operationSuccess(String info, String extra, int resultCode)
  {
    // The flag is set first, so operationEnd stays silent even if a later step here throws.
    this.resultReceived = true;
    Logger.d("NdCommplatform", "uniPay -> operationSuccess resultCode = " + resultCode);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/pay.action", String.valueOf(now - this.startTime), "0");
    // Both maps are cleared before the branch, so success and failure alike drop the serial.
    // operationEnd never removes it.
    this.commplatform.deletePayMap(this.buyInfo.getSerial());
    this.commplatform.deletePayContextMap(this.buyInfo.getSerial());
    if (resultCode == 0)
    {
      this.commplatform.insertAndSendRecord("0", this.buyInfo.getSerial());
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformUniPaySyncSuccessTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "sync", "resultCode=0");
      // The currency is appended directly after the double, with no separator, for Kochava.
      String currency = this.commplatform.getCurrency();
      // Price 5 and count 2 give 10.0, so the event value becomes "10.0" followed by the currency.
      double amount = this.buyInfo.getProductPrice() * this.buyInfo.getCount();
      Logger.d("NdCommplatform", "uniPay | thirdSDK Reporting, amount=" + amount + ", currency=" + currency);
      ProxyKochava.event(this.commplatform.kochavaContext, "IAP", amount + currency);
      // Adjust gets the amount and the currency as separate values, under the event ID configured
      // in SDKConfig.
      ProxyAdjust.trackEvent(this.commplatform.adjustContext, SDKConfig.adjustIapEventId, amount, currency);
    }
    else
    {
      // Result 1 is recorded as "001". Any other non-zero code is recorded as "999" followed by
      // the code, so 42 becomes "99942". All of these report -18003.
      if (resultCode == 1)
      {
        this.commplatform.insertAndSendRecord("001", this.buyInfo.getSerial());
      }
      else
      {
        this.commplatform.insertAndSendRecord("999" + String.valueOf(resultCode), this.buyInfo.getSerial());
      }
      // Both failure branches post the same task, so the listener sees -18003 whether the code was
      // 1 or anything else.
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformUniPaySyncFailTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "sync", "resultCode=-18003");
    }
  }
  
  /**
   * Releases the static operationLocked flag that all operations share.
   */
  public void operationUnLock()
  {
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "UniPay | operationUnLock");
  }
}
