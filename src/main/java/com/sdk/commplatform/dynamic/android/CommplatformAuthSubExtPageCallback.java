/*
 * Receives results from the authSubExt page and turns them into a single listener answer.
 * operationSuccess sets the flag and posts CommplatformAuthSubExtPageSuccessTask, which reports
 * success on the UI thread. operationEnd reports failure directly on its own thread, but only
 * while the flag is still false. The flag is the only state the two share, so operationSuccess
 * must come before operationEnd for just one answer to reach the listener.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Result handler for the authSubExt page. operationEnd gives the listener (-1, -28004) unless
 * operationSuccess ran first.
 */
class CommplatformAuthSubExtPageCallback
  implements OperationCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  /**
   * Set only by operationSuccess and read by operationEnd to decide whether to report failure.
   */
  boolean success = false;

  CommplatformAuthSubExtPageCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }

  /**
   * The session and expiry passed here are dropped. On this path only the expiry from
   * operationSuccess is stored.
   */
  @Override
  public void innerLoginSuccess(String session, String expires)
  {
  }

  @Override
  public void operationEnd()
  {
    Logger.d("NdCommplatform", "isSuccess=" + this.success);
    if (!this.success)
      this.listener.callback(-1, -28004);
  }

  @Override
  public void operationSuccess(String session, String expires, int resultCode)
  {
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess resultCode=" + resultCode);
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess expires=" + expires);
    // Set before posting, so a later operationEnd does not also report failure.
    this.success = true;
    this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformAuthSubExtPageSuccessTask(this, expires));
  }

  @Override
  public void operationUnLock()
  {
  }
}
