/*
 * Continues a login once the InitSimple step reports back. Success goes straight to doLogin with
 * the same listener. Failure clears Commplatform.operationLocked and reports -12. Both handlers
 * run on whatever thread calls them; nothing is posted to the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformLoginCallback
  implements InitSimpleCallBack
{
  /**
   * Platform whose doLogin continues the flow on success.
   */
  final Commplatform platform;
  final MiscCallbackListener.OnLoginProcessListener loginListener;

  CommplatformLoginCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener)
  {
    this.platform = commplatform;
    this.loginListener = listener;
  }

  /**
   * Clears the operation lock before reporting -12 to the login listener.
   */
  public void InitSimpleFailed()
  {
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "Login operationUnLock");
    this.loginListener.finishLoginProcess(-12);
  }

  public void InitSimpleSuccess()
  {
    // On success login continues with mode 0, and the lock is not cleared here.
    this.platform.doLogin(0, this.loginListener);
  }
}
