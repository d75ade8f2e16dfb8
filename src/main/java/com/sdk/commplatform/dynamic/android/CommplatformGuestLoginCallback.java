/*
 * Completes a guest login in one of three ways. Success saves the session data, marks GuestLogin
 * and runs afterLoginSuccess before reporting 0. The explicit failure and cancel paths mark
 * NotLogin and also send a timing record measured from startTime. The interface and transport
 * errors only mark NotLogin and report -10. Every outcome submits one GAUtils result event before
 * anything else. Only success and explicit failure may post to the UI thread, and their tasks read
 * listener back from this object.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Guest-login callback. Every outcome stores a login status and then ends the listener's login
 * process with a result code.
 */
class CommplatformGuestLoginCallback
  implements GuestLoginCallback
{
  final Commplatform commplatform;
  /**
   * gusetloginFailure, gusetloginSuccess and onCanceled send the current time minus this value as
   * the elapsed text.
   */
  final long startTime;
  final Context context;
  /**
   * Shared with the posted success and fail tasks, which call it from the UI thread.
   */
  final MiscCallbackListener.OnLoginProcessListener listener;
  
  CommplatformGuestLoginCallback(Commplatform commplatform, long startTime, Context context, MiscCallbackListener.OnLoginProcessListener listener)
  {
    this.commplatform = commplatform;
    this.startTime = startTime;
    this.context = context;
    this.listener = listener;
  }
  
  /**
   * The status is cleared to NotLogin before the listener is told. For an Activity context, -10 is
   * posted to the UI thread; otherwise it is reported on the calling thread. The elapsed time and
   * the failure code are reported last.
   */
  public void gusetloginFailure(int code)
  {
    // The event goes out first, so it is submitted even if a later step throws.
    GAUtils.submitEvent("pay_gamelogin_result", "guest", "login failed");
    Logger.d("NdCommplatform", "ndLoginEx gusetloginFailure code = " + code);
    SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
    if ((this.context instanceof Activity))
    {
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformGuestLoginFailTask(this));
    }
    else
    {
      this.listener.finishLoginProcess(-10);
    }
    long now = System.currentTimeMillis();
    // The timing record carries the server's code as text; for example, code 3 sends "3". Success
    // sends "0" and cancel sends "-1".
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(now - this.startTime), code + "");
  }
  
  /**
   * Token, account type, account and GuestLogin status are all stored before afterLoginSuccess and
   * the listener run, so both see the saved login.
   */
  public void gusetloginSuccess(GuestLoginResultModel model)
  {
    GAUtils.submitEvent("pay_gamelogin_result", "guest", "login success");
    Logger.d("NdCommplatform", "ndLoginEx gusetloginSuccess");
    long now = System.currentTimeMillis();
    // On success the timing record is sent first, before any state is saved, whereas on failure it
    // comes last.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(now - this.startTime), "0");
    this.commplatform.saveToken(model.token, model.expires);
    SDKSharePreference.setLoginAccountType(Commplatform.appContext, model.loginType);
    SDKSharePreference.setAutoLoginAccount(Commplatform.appContext, model.account);
    String status = LoginStatus.GuestLogin.toString();
    SDKSharePreference.setLoginStatus(Commplatform.appContext, status);
    // expires is multiplied by 36000000L to give loginExpireTime; for example, expires 2 gives
    // 72000000. The long literal keeps the product in long arithmetic.
    this.commplatform.loginExpireTime = model.expires * 36000000L;
    // Runs before the listener is told in both thread branches, so the listener always sees its
    // effects.
    this.commplatform.afterLoginSuccess();
    // Result 0 goes through the UI thread only for an Activity context; otherwise the listener is
    // called directly.
    if ((this.context instanceof Activity))
    {
      Activity activity = this.commplatform.getActivity(this.context);
      activity.runOnUiThread(new CommplatformGuestLoginSuccessTask(this));
      // This return keeps the direct finishLoginProcess(0) call below from also running, so the
      // listener hears 0 only once.
      return;
    }
    this.listener.finishLoginProcess(0);
  }
  
  /**
   * Cancellation reports -12, not -10, and always calls the listener directly. The timing report
   * records -1 as its result.
   */
  public void onCanceled(Object request)
  {
    GAUtils.submitEvent("pay_gamelogin_result", "guest", "canceled");
    String status = LoginStatus.NotLogin.toString();
    SDKSharePreference.setLoginStatus(Commplatform.appContext, status);
    this.listener.finishLoginProcess(-12);
    long now = System.currentTimeMillis();
    // The record is sent after the listener call, so a slow report never delays the listener.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(now - this.startTime), "-1");
  }
  
  /**
   * This and the connect, HTTP and timeout errors all mark NotLogin and report -10 on the calling
   * thread, and send no timing report.
   */
  public boolean onCommonInterfaceError(Object request, int code, String message)
  {
    GAUtils.submitEvent("pay_gamelogin_result", "guest", "commonInterface Error");
    String status = LoginStatus.NotLogin.toString();
    SDKSharePreference.setLoginStatus(Commplatform.appContext, status);
    // Returns true after the listener has already been called. code and message are not passed on.
    this.listener.finishLoginProcess(-10);
    return true;
  }
  
  public void onConnectError(Object request, int code)
  {
    GAUtils.submitEvent("pay_gamelogin_result", "guest", "connect Error");
    String status = LoginStatus.NotLogin.toString();
    SDKSharePreference.setLoginStatus(Commplatform.appContext, status);
    // The connect errorCode is dropped and the listener gets the generic -10.
    this.listener.finishLoginProcess(-10);
  }
  
  public void onHttpError(Object request, int code)
  {
    GAUtils.submitEvent("pay_gamelogin_result", "guest", "http Error");
    String status = LoginStatus.NotLogin.toString();
    SDKSharePreference.setLoginStatus(Commplatform.appContext, status);
    this.listener.finishLoginProcess(-10);
  }
  
  public void onRequestTimeout(Object request)
  {
    GAUtils.submitEvent("pay_gamelogin_result", "guest", "timeout");
    String status = LoginStatus.NotLogin.toString();
    SDKSharePreference.setLoginStatus(Commplatform.appContext, status);
    // A timeout reports -10 like the other errors, not a timeout-specific code.
    this.listener.finishLoginProcess(-10);
  }
}
