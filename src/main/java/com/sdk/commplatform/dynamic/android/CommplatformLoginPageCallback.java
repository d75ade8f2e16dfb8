/*
 * Connects the login page's OperationCallback events to the caller's OnLoginProcessListener.
 * Success and end each report to the listener and to the loginPage.action timing record.
 * operationUnLock only releases the static operation lock and is separate from both.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Callback for the login page. Each outcome reports the time since startTime to loginPage.action,
 * with "0" for success and "-1" for failure.
 */
class CommplatformLoginPageCallback
  implements OperationCallback
{
  final Commplatform platform;
  final MiscCallbackListener.OnLoginProcessListener loginListener;
  /**
   * Timestamp taken by the caller. The elapsed value is now minus startTime, so a start of 1000
   * and a finish at 3500 reports "2500".
   */
  final long startTime;

  CommplatformLoginPageCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener, long start)
  {
    this.platform = commplatform;
    this.loginListener = listener;
    this.startTime = start;
  }

  /**
   * No action; inner logins are not handled on this path.
   */
  public void innerLoginSuccess(String session, String expires)
  {
  }

  public void operationEnd()
  {
    // The stored login status decides the outcome below, so success handling must have stored
    // AccountLogin before operationEnd for the end not to be reported as a failure.
    Logger.d("NdCommplatform", "loginNoAutoNormal | login operationEnd, mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
    // Ending counts as failure only when the stored status is not AccountLogin. In that case the
    // listener gets -12, and a GAUtils event and the timing report are sent.
    if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString()))
    {
      this.loginListener.finishLoginProcess(-12);
      GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
      long now = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(now - this.startTime), "-1");
    }
  }

  /**
   * resultCode is ignored. Every success stores the session and reports 0.
   */
  public void operationSuccess(String session, String expires, int resultCode)
  {
    Logger.d("NdCommplatform", "loginNoAutoNormal | login operationSuccess, expires = " + expires);
    // The session is stored before the listener hears 0, so a listener that reads the account
    // already sees it.
    this.platform.storeAccount(session, expires);
    this.loginListener.finishLoginProcess(0);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(now - this.startTime), "0");
  }

  public void operationUnLock()
  {
    // Only releases the static lock. No result goes to the listener and no report is sent.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "loginNoAutoNormal | login operationUnLock");
  }
}
