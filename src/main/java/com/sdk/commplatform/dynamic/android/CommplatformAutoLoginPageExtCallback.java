/*
 * Handles the outcomes of the extended auto-login page with less bookkeeping than
 * CommplatformAutoLoginPageCallback. It sends no timing reports and stores no token or account.
 * Failure falls back to loginNoAutoNormal and success finishes with 0. Only unLocked releases
 * operationLocked.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Callback for the extended auto-login page. Only fail, success and unLocked act; guestToAccount
 * and switchAccount do nothing.
 */
class CommplatformAutoLoginPageExtCallback
  implements AutoLoginAndSwitchAccountCallBack
{
  final Commplatform platform;
  final MiscCallbackListener.OnLoginProcessListener loginListener;

  CommplatformAutoLoginPageExtCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener)
  {
    this.platform = commplatform;
    this.loginListener = listener;
  }

  public void autoLoginFail(int resultCode)
  {
    Logger.d("NdCommplatform", "jumpToAutoPageExt | autoLoginFail");
    // Failure moves on to another login step with mode 0, and the lock is not cleared here.
    this.platform.loginNoAutoNormal(this.loginListener);
  }

  /**
   * autoLoginResult is never read, so a null model still finishes the login with 0.
   */
  public void autoLoginSuccess(AutoLoginResultModel autoLoginResult)
  {
    Logger.d("NdCommplatform", "jumpToAutoPageExt | autoLoginSuccess");
    // No session is stored on this path; only success is reported.
    this.loginListener.finishLoginProcess(0);
  }

  public void guestToAccount()
  {
  }

  public void switchAccount()
  {
  }

  public void unLocked()
  {
    // Static flag, so this release is seen by every Commplatform caller of the lock.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "jumpToAutoPageExt | operationUnLock");
  }
}
