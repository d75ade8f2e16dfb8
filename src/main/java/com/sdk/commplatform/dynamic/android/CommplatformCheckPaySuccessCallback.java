/*
 * Handles the answer to an order-status check and decides, per outcome, whether to reply directly
 * or on the UI thread. Fail, success and interface-error results test whether the stored context
 * is an Activity. If it is, they post a task built with this object; if not, they call the
 * listener or Commplatform's notify methods on the current thread. Fail, success, cancel and
 * interface error also send a getOrder.action timing report measured from startTime.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Order-status callback for getOrder. Every outcome reaches the listener, and plain failures send
 * -1 with null.
 */
class CommplatformCheckPaySuccessCallback
  implements CheckPaySuccessCallback
{
  /**
   * The posted tasks read these fields back when they run on the UI thread.
   */
  final Commplatform commplatform;
  final CallbackListener listener;
  final Context context;
  final long startTime;
  
  CommplatformCheckPaySuccessCallback(Commplatform commplatform, CallbackListener listener, Context context, long startTime)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.context = context;
    this.startTime = startTime;
  }
  
  /**
   * For an Activity context the reply is posted to the UI thread; otherwise it is called directly.
   * The timing report then records -1.
   */
  public void checkPayFail()
  {
    Logger.d("NdCommplatform", "checkPaySuccess: checkPayFail");
    // getActivity is reached only after the instanceof test, so a non-Activity context never goes
    // through it.
    if ((this.context instanceof Activity))
    {
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformCheckPaySuccessFailTask(this));
    }
    else
    {
      this.listener.callback(-1, null);
    }
    long now = System.currentTimeMillis();
    // The report does not wait for the posted task; it is sent on this thread straight after
    // posting.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(now - this.startTime), "-1");
  }
  
  /**
   * The model and its orderInfo must be non-null, since both are read for the log line before
   * anything else.
   */
  public void checkPaySuccess(CheckPayResultModel checkPayResultModel)
  {
    String message = "checkPaySuccess:  checkPayResultModel.orderInfo.orderStatus  = " + checkPayResultModel.orderInfo.orderStatus;
    Logger.d("NdCommplatform", message);
    long now = System.currentTimeMillis();
    // Success is reported as "0" before the listener is told, unlike checkPayFail, where the
    // report comes after the reply.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(now - this.startTime), "0");
    if ((this.context instanceof Activity))
    {
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformCheckPaySuccessResultTask(this, checkPayResultModel));
      return;
    }
    // A non-Activity context gets the result on the calling thread through notifyCheckPayResult.
    this.commplatform.notifyCheckPayResult(this.listener, checkPayResultModel);
  }
  
  /**
   * Cancel, connect, HTTP and timeout errors call the listener directly for every context. Of
   * these, only cancel sends a timing report.
   */
  public void onCanceled(Object request)
  {
    this.listener.callback(-1, null);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(now - this.startTime), "-1");
  }
  
  /**
   * The server's error code goes to notifyCheckPayError rather than a plain -1. It uses the same
   * Activity-based thread choice as checkPayFail.
   */
  public boolean onCommonInterfaceError(Object request, int code, String message)
  {
    if ((this.context instanceof Activity))
    {
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformCheckPaySuccessErrorTask(this, code));
    }
    else
    {
      this.commplatform.notifyCheckPayError(this.listener, code);
    }
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(now - this.startTime), "-1");
    // Returns true on every path, after the report has been sent.
    return true;
  }
  
  public void onConnectError(Object request, int code)
  {
    // The code is not passed on, so the listener cannot tell a connect error from an HTTP error or
    // a timeout.
    this.listener.callback(-1, null);
  }
  
  public void onHttpError(Object request, int code)
  {
    this.listener.callback(-1, null);
  }
  
  public void onRequestTimeout(Object request)
  {
    Logger.d("NdCommplatform", "checkPaySuccess timeout");
    this.listener.callback(-1, null);
  }
}
