/*
 * Defers a guest login until the InitSimple step reports back. Success hands the stored platform,
 * context, listener and guest model to the static Commplatform.guestLogin. Failure reports -1 to
 * the same listener. Both handlers run on the calling thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;

/**
 * After simple init, guest login continues with the stored context, listener and guest model.
 */
class CommplatformNdLoginExCallback
  implements InitSimpleCallBack
{
  final Commplatform platform;
  final Context context;
  final MiscCallbackListener.OnLoginProcessListener loginListener;
  /**
   * Guest login data passed unchanged to guestLogin.
   */
  final GuestLoginModel guestModel;

  CommplatformNdLoginExCallback(Commplatform commplatform, Context ctx, MiscCallbackListener.OnLoginProcessListener listener, GuestLoginModel guestLoginModel)
  {
    this.platform = commplatform;
    this.context = ctx;
    this.loginListener = listener;
    this.guestModel = guestLoginModel;
  }

  /**
   * Failure reports -1. Unlike CommplatformLoginCallback, the operation lock is not cleared here.
   */
  public void InitSimpleFailed()
  {
    this.loginListener.finishLoginProcess(-1);
  }

  public void InitSimpleSuccess()
  {
    // guestLogin is static, so the platform is passed in explicitly along with the held values.
    Commplatform.guestLogin(this.platform, this.context, this.loginListener, this.guestModel);
  }
}
