/*
 * Follows one asynchronous purchase described by buyInfo and turns the UI flow's events into
 * results for the caller's OnPayProcessListener. The results are posted on the UI thread of the
 * Activity that getActivity returns for context. Along the way it records the serial's outcome
 * with insertAndSendRecord and sends analytics and timing reports. On success it also forwards the
 * amount and currency through ProxyKochava and ProxyAdjust.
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
 * Callback for the async pay flow. It mirrors the sync one, but reports under payasyn.action with
 * the async event label and maps two extra result codes.
 */
class CommplatformUniPayAsynCallback
  implements OperationCallback
{
  final Commplatform commplatform;
  /**
   * A System.currentTimeMillis value; both timing reports subtract it from the time at which the
   * result or the end arrives.
   */
  final long startTime;
  final BuyInfo buyInfo;
  final Context context;
  final MiscCallbackListener.OnPayProcessListener listener;
  // set once a pay result arrives; otherwise operationEnd reports the pay as cancelled
  boolean resultReceived;
  
  CommplatformUniPayAsynCallback(Commplatform commplatform, long startTime, BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener)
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
    Logger.d("NdCommplatform", "uniPayAsyn -> login -> operationSuccess");
    // Both login strings go to storeAccount unchanged.
    this.commplatform.storeAccount(loginData, loginExtra);
  }
  
  /**
   * Without an earlier operationSuccess, the serial is recorded as -1 and -18004 is posted through
   * getActivity, with no Activity check.
   */
  public void operationEnd()
  {
    Logger.d("NdCommplatform", "uniPayAsyn -> operationEnd");
    if (!this.resultReceived)
    {
      String serial = this.buyInfo.getSerial();
      // On this path the serial stays in both pay maps; only operationSuccess deletes it.
      this.commplatform.insertAndSendRecord("-1", serial);
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformUniPayAsynEndTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-18004");
      long now = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(now - this.startTime), "-1");
    }
  }
  
  /**
   * Any result sets resultReceived, so operationEnd adds nothing, and clears the serial from both
   * pay maps. The timing report records 0 for every resultCode.
   */
  public void operationSuccess(String info, String extra, int resultCode)
  {
    // Set before anything else in this method, so any resultCode, even a failing one, counts as a
    // result for operationEnd.
    this.resultReceived = true;
    Logger.d("NdCommplatform", "uniPayAsyn -> operationSuccess resultCode = " + resultCode);
    long now = System.currentTimeMillis();
    // Timed before the result code is checked; only the end hook reports -1.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(now - this.startTime), "0");
    // Removed before the code is examined, so every outcome, including the pending 20505 case,
    // drops the serial from both maps.
    this.commplatform.deletePayMap(this.buyInfo.getSerial());
    this.commplatform.deletePayContextMap(this.buyInfo.getSerial());
    if (resultCode == 0)
    {
      // Only code 0 records "0"; the 20504 and 20505 branches do not call insertAndSendRecord at
      // all.
      this.commplatform.insertAndSendRecord("0", this.buyInfo.getSerial());
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformUniPayAsynSuccessTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=0");
      String currency = this.commplatform.getCurrency();
      // Price 5 and count 2 give 10.0, so the event value becomes "10.0" followed by the currency.
      double amount = this.buyInfo.getProductPrice() * this.buyInfo.getCount();
      Logger.d("NdCommplatform", "uniPayAsyn | thirdSDK Reporting, amount=" + amount + ", currency=" + currency);
      // ProxyKochava gets amount and currency joined into one string, while ProxyAdjust gets them
      // as separate arguments along with the event id from SDKConfig.adjustIapEventId.
      ProxyKochava.event(this.commplatform.kochavaContext, "IAP", amount + currency);
      ProxyAdjust.trackEvent(this.commplatform.adjustContext, SDKConfig.adjustIapEventId, amount, currency);
    }
    else if (resultCode == 20504)
    {
      // Code 20504 posts the error task and uses the -6004 event label; nothing is recorded for
      // the serial.
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformUniPayAsynErrorTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-6004");
    }
    else if (resultCode == 20505)
    {
      // Code 20505 posts the pending task and reports -4004, also without a serial record.
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformUniPayAsynPendingTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-4004");
    }
    else
    {
      // Result 1 is recorded as "001" and any other code as "999" plus the code, so 42 becomes
      // "99942". All of these report -18003.
      if (resultCode == 1)
      {
        this.commplatform.insertAndSendRecord("001", this.buyInfo.getSerial());
      }
      else
      {
        this.commplatform.insertAndSendRecord("999" + String.valueOf(resultCode), this.buyInfo.getSerial());
      }
      // Every other code, including 1, posts the fail task only after its record has been sent.
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformUniPayAsynFailTask(this));
      GAUtils.submitEvent("pay_gamerequest_result", "async", "resultCode=-18003");
    }
  }
  
  /**
   * Releases the static operationLocked flag that all operations share.
   */
  public void operationUnLock()
  {
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "uniPayAsyn | operationUnLock");
  }
}
