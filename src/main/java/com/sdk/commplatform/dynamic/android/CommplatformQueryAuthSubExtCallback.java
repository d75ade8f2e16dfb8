/*
 * Failure outcomes split by path. Server results are timed and reported to queryAuthSubExt.action
 * and then resolved on the activity that getActivity derives from the stored context.
 * authSubFailed leaves the final listener code to CommplatformQueryAuthSubExtFailedTask. Transport
 * failures call the listener on the calling thread with (-1, -28004). Cancel and interface errors
 * are also reported for timing, while connect, HTTP and timeout errors are not.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Handles the SMS-path authSub query. Success and server failure are passed to the UI thread.
 * Cancel and transport errors call the listener directly with (-1, -28004).
 */
class CommplatformQueryAuthSubExtCallback
  implements AuthSubCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  /**
   * Timestamp taken by the caller before the query. Each report sends now minus startTime as the
   * elapsed value.
   */
  final long startTime;
  /**
   * Used both for the expiry preference and to find the activity that runs the UI-thread tasks.
   */
  final Context context;

  CommplatformQueryAuthSubExtCallback(Commplatform commplatform, CallbackListener listener, long startTime, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.startTime = startTime;
    this.context = context;
  }

  @Override
  public void authSubFailed(int resultCode, String message)
  {
    GAUtils.submitEvent("shell_authsub_result", "sms", "failed:" + resultCode);
    Logger.d("NdCommplatform", "authSubFailed resultCode=" + resultCode);
    long now = System.currentTimeMillis();
    // Reports the elapsed milliseconds since startTime, with the failure code as the result.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(now - this.startTime), "" + resultCode);
    // The code and message go unchanged to the failed task, which chooses the listener result on
    // the UI thread.
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformQueryAuthSubExtFailedTask(this, resultCode, message));
  }

  @Override
  public void authSubSuccess(String expires)
  {
    GAUtils.submitEvent("shell_authsub_result", "sms", "success");
    Logger.d("NdCommplatform", "authSubSuccess");
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(now - this.startTime), "0");
    // The expiry is stored before the UI-thread runnable reports success.
    SDKSharePreference.setAuthSubExpireTime(this.context, expires);
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformQueryAuthSubExtSuccessTask(this));
  }

  @Override
  public void onCanceled(Object tag)
  {
    // The listener is called before the report is sent.
    this.listener.callback(-1, -28004);
    long now = System.currentTimeMillis();
    // A cancel is reported as "-1". Connect, HTTP and timeout errors send no report.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(now - this.startTime), "-1");
  }

  @Override
  public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage)
  {
    this.listener.callback(-1, -28004);
    long now = System.currentTimeMillis();
    // Unlike cancel, the result sent is the interface errorCode, not "-1".
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(now - this.startTime), "" + errorCode);
    // Always returns true.
    return true;
  }

  @Override
  public void onConnectError(Object tag, int errorCode)
  {
    // No timing report is sent for connect errors.
    this.listener.callback(-1, -28004);
  }

  @Override
  public void onHttpError(Object tag, int statusCode)
  {
    this.listener.callback(-1, -28004);
  }

  @Override
  public void onRequestTimeout(Object tag)
  {
    this.listener.callback(-1, -28004);
  }
}
