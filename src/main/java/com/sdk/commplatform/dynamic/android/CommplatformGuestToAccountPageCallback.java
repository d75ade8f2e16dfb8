/*
 * Ends the login process for the guest-to-account page through the owning auto-login callback. It
 * reaches that callback's platform and loginListener fields and stores the session through
 * storeAccount before reporting 0. When the page closes, the login status stored in preferences
 * decides whether to report -12. Unlocking clears Commplatform's static operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Callback for the guest-to-account page opened by CommplatformAutoLoginPageCallback.guestToAccount.
 */
class CommplatformGuestToAccountPageCallback
  implements OperationCallback
{
  /**
   * The owning callback. Its platform and loginListener are read on every call, not copied here.
   */
  final CommplatformAutoLoginPageCallback loginCallback;

  CommplatformGuestToAccountPageCallback(CommplatformAutoLoginPageCallback callback)
  {
    this.loginCallback = callback;
  }

  public void innerLoginSuccess(String session, String expires)
  {
    Logger.d("NdCommplatform", "innerlogin operationSuccess expires = " + expires);
    this.loginCallback.platform.storeAccount(session, expires);
    // storeAccount runs first, so the session is stored before the listener hears 0.
    this.loginCallback.loginListener.finishLoginProcess(0);
  }

  /**
   * Reports -12 only when the stored status is not AccountLogin, so ending after an account login
   * reports nothing here.
   */
  public void operationEnd()
  {
    Logger.d("NdCommplatform", "login operationEnd mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
    // A plain string compare with AccountLogin's toString. A stored GuestLogin or NotLogin both
    // lead to -12.
    if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString()))
      this.loginCallback.loginListener.finishLoginProcess(-12);
  }

  /**
   * resultCode is ignored. Like innerLoginSuccess, this stores the session and reports 0.
   */
  public void operationSuccess(String session, String expires, int resultCode)
  {
    Logger.d("NdCommplatform", "login operationSuccess expires = " + expires);
    this.loginCallback.platform.storeAccount(session, expires);
    this.loginCallback.loginListener.finishLoginProcess(0);
  }

  /**
   * This is the only method of this callback that clears the operation lock.
   */
  public void operationUnLock()
  {
    // A static flag, so the change is seen by every Commplatform user, not just this page.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "operationUnLock");
  }
}
