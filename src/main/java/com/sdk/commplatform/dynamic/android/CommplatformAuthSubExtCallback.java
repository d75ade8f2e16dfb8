/*
 * Receives the outcome of an online authSubExt request and decides how the caller's listener hears
 * of it. Success saves the expiry and answers the listener at once, and a server failure posts
 * CommplatformAuthSubExtFailedTask so the page opens with the server message. Cancel falls back to
 * authSubExtOffline right away, while interface, connect, HTTP and timeout errors post a runnable
 * built around this object. That runnable later reads commplatform, context and listener back from
 * it. startTime is fixed at construction, so every timing report measures from the value passed
 * in.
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
 * Handles the online authSubExt result. Every outcome except connect, HTTP and timeout errors
 * reports to "/tpf/i/authSubExt.action" the milliseconds elapsed since startTime. Those three only
 * post a runnable to the UI thread.
 */
class CommplatformAuthSubExtCallback
  implements AuthSubCallback
{
  /**
   * The posted runnables read commplatform, context and listener from this object when they run,
   * so these values are the ones the offline or page path finally uses.
   */
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  /**
   * Compared against System.currentTimeMillis in every report, so it must come from the same clock
   * for the duration to make sense.
   */
  final long startTime;

  CommplatformAuthSubExtCallback(Commplatform commplatform, Context context, CallbackListener listener, long startTime)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
    this.startTime = startTime;
  }

  @Override
  public void authSubFailed(int resultCode, String message)
  {
    Logger.d("NdCommplatform", "authSubExt authSubFailed resultCode=" + resultCode);
    GAUtils.submitEvent("shell_authsub_result", "online", "failed:" + resultCode);
    long now = System.currentTimeMillis();
    // The duration is now minus startTime, e.g. 1700 if the request began 1.7 s earlier. The
    // server resultCode is sent as the result field.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", String.valueOf(now - this.startTime), "" + resultCode);
    // The message is captured in the task at posting time, so the page shown later carries the
    // text this failure delivered.
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformAuthSubExtFailedTask(this, message));
  }

  @Override
  public void authSubSuccess(String expires)
  {
    Logger.d("NdCommplatform", "authSubExt authSubSuccess");
    GAUtils.submitEvent("shell_authsub_result", "online", "success");
    // The expiry is stored before the listener hears of success, so it is already saved when the
    // caller reacts.
    SDKSharePreference.setAuthSubExpireTime(this.context, expires);
    // Success calls the listener on the calling thread, while failures go through runOnUiThread.
    this.listener.callback(0, 0);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", String.valueOf(now - this.startTime), "0");
  }

  @Override
  public void onCanceled(Object tag)
  {
    Logger.d("NdCommplatform", "authSubExt onCanceled");
    // Cancel runs the offline path on the current thread, with no toast, unlike the network error
    // runnables, which first show one on the UI thread.
    Commplatform.authSubExtOffline(this.commplatform, this.context, this.listener);
    long now = System.currentTimeMillis();
    // A cancel is reported with result "-1".
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", String.valueOf(now - this.startTime), "-1");
  }

  @Override
  public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage)
  {
    Logger.d("NdCommplatform", "authSubExt onCommonInterfaceError");
    // Unlike connect, HTTP and timeout errors, this path also sends a timing report, with
    // errorCode as its result field.
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformAuthSubExtCommonErrorTask(this));
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", String.valueOf(now - this.startTime), "" + errorCode);
    // Always returns true.
    return true;
  }

  @Override
  public void onConnectError(Object tag, int errorCode)
  {
    Logger.d("NdCommplatform", "authSubExt onConnectError");
    // No timing report is sent from here; the same holds for onHttpError and onRequestTimeout.
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformAuthSubExtConnectErrorTask(this));
  }

  @Override
  public void onHttpError(Object tag, int statusCode)
  {
    Logger.d("NdCommplatform", "authSubExt onHttpError");
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformAuthSubExtHttpErrorTask(this));
  }

  @Override
  public void onRequestTimeout(Object tag)
  {
    Logger.d("NdCommplatform", "authSubExt onRequestTimeout");
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformAuthSubExtTimeoutTask(this));
  }
}
