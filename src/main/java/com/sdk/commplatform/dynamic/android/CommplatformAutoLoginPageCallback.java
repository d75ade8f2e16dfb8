/*
 * Reacts to the auto-login page's outcomes for a login driven by an OnLoginProcessListener.
 * Failure and account switching fall back to loginNoAutoNormal. Success stores token and account
 * state in SDKSharePreference before finishing the login with 0. guestToAccount opens the guest
 * page in WebviewActivity by way of ProxyActivity and registers a follow-up callback built on this
 * object. Shared state is written through Commplatform's static appContext, loginToken and
 * operationLocked rather than through any context passed in.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Handles the auto-login page result. Fail, success and switch each report the elapsed time since
 * startTime to autoLogin.action.
 */
class CommplatformAutoLoginPageCallback
  implements AutoLoginAndSwitchAccountCallBack
{
  final Commplatform platform;
  final MiscCallbackListener.OnLoginProcessListener loginListener;
  /**
   * Each report sends System.currentTimeMillis minus this value, so it must be taken from the same
   * clock.
   */
  final long startTime;

  CommplatformAutoLoginPageCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener, long start)
  {
    this.platform = commplatform;
    this.loginListener = listener;
    this.startTime = start;
  }

  public void autoLoginFail(int resultCode)
  {
    Logger.d("NdCommplatform", "jumpToAutoLoginPage | autoLoginFail");
    // The fallback login is started before the report, so the reported duration includes the time
    // that call takes to return.
    this.platform.loginNoAutoNormal(this.loginListener);
    // Elapsed milliseconds: start 1000 and now 3500 send "2500", with the result code as the last
    // field.
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(now - this.startTime), "" + resultCode);
  }

  public void autoLoginSuccess(AutoLoginResultModel autoLoginResult)
  {
    Logger.d("NdCommplatform", "jumpToAutoLoginPage | autoLoginSuccess");
    // Token and extToken are saved for any loginType. Status and account are written only for
    // types 1 and 2.
    this.platform.storeAccount(autoLoginResult.token, String.valueOf(autoLoginResult.expires));
    // Uses the static appContext, not a passed context, so Commplatform.appContext must already be
    // set when the page calls back.
    SDKSharePreference.setOAuthToken(Commplatform.appContext, autoLoginResult.extToken);
    // Type 1 sets AccountLogin and stores the account as both login and auth account. Type 2 sets
    // account type 2 and GuestLogin. Any other type leaves the status unchanged.
    if (autoLoginResult.loginType == 1)
    {
      Logger.d("NdCommplatform", "loginType == 1");
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
      SDKSharePreference.setAutoLoginAccount(Commplatform.appContext, autoLoginResult.account);
      SDKSharePreference.setAuthAccount(Commplatform.appContext, autoLoginResult.account);
    }
    else if (autoLoginResult.loginType == 2)
    {
      Logger.d("NdCommplatform", "loginType == 2");
      SDKSharePreference.setLoginAccountType(Commplatform.appContext, 2);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.GuestLogin.toString());
      SDKSharePreference.setAutoLoginAccount(Commplatform.appContext, autoLoginResult.account);
    }
    // finishLoginProcess(0) runs only after every preference write, so the listener already sees
    // the stored account. The timing report is sent last.
    this.loginListener.finishLoginProcess(0);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(now - this.startTime), "0");
  }

  public void guestToAccount()
  {
    Logger.d("NdCommplatform", "jumpToAutoLoginPage | guestToAccount");
    // Opens the guest page through ProxyActivity, passing the target activity class name in
    // "extra.class" and the URL in the bundle.
    Intent intent = new Intent();
    intent.setClass(Commplatform.appContext, ProxyActivity.class);
    // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
    // context rather than from an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    StringBuffer urlBuffer = new StringBuffer();
    urlBuffer.append(ServerUrl.getPortalONEHttpsAddr());
    urlBuffer.append("/tpf/i/guest.action");
    // The resulting URL has the form
    // <portal>/tpf/i/guest.action?token=..&appID=..&authToken=..&simCardStatus=1.
    urlBuffer.append("?token=").append(Commplatform.loginToken);
    urlBuffer.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));
    urlBuffer.append("&authToken=").append(JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
    // Any state other than SIM_STATE_READY sends simCardStatus 0.
    if (((TelephonyManager)Commplatform.appContext.getSystemService("phone")).getSimState() == TelephonyManager.SIM_STATE_READY)
    {
      Logger.d("NdCommplatform", "getSimState = TelephonyManager.SIM_STATE_READY");
      urlBuffer.append("&simCardStatus=").append("1");
    }
    else
    {
      Logger.d("NdCommplatform", "getSimState != TelephonyManager.SIM_STATE_READY");
      urlBuffer.append("&simCardStatus=").append("0");
    }
    // ProxyActivity receives the target as a class-name string, which must match WebviewActivity's
    // fully qualified name exactly.
    intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
    Bundle bundle = new Bundle();
    bundle.putString("url", urlBuffer.toString());
    intent.putExtras(bundle);
    Commplatform.appContext.startActivity(intent);
    // Results from the opened page come back through CommplatformGuestToAccountPageCallback.
    WebviewActivity.setNdCommCallback(new CommplatformGuestToAccountPageCallback(this));
  }

  public void switchAccount()
  {
    Logger.d("NdCommplatform", "jumpToAutoLoginPage | switchAccount");
    // Switching account takes the same path as a failed auto login, but reports "switchAccount" in
    // place of a result code.
    this.platform.loginNoAutoNormal(this.loginListener);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(now - this.startTime), "switchAccount");
  }

  /**
   * This is the only method here that clears the operation lock.
   */
  public void unLocked()
  {
    // operationLocked is static on Commplatform, so this write is seen through the class and not
    // through this instance.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "jumpToAutoLoginPage | operationUnLock");
  }
}
