/*
 * Receives results from the buyApp page, reports each finished attempt to subapplication.action
 * with the time since startTime, and gives the listener exactly one answer. The success flag links
 * operationSuccess to operationEnd. innerLoginSuccess stores a session from a login made inside
 * the page without touching the listener, and operationUnLock releases the static lock separately
 * from both result paths.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Result handler for buyApp. It maps the server resultCode to listener codes. If operationEnd
 * comes without operationSuccess, it reports (-1, -10) and "-1".
 */
class CommplatformBuyAppPageCallback
  implements OperationCallback
{
  final Commplatform commplatform;
  final long startTime;
  final CallbackListener listener;
  /**
   * Stays false until operationSuccess runs. Any resultCode sets it, even a failing one such as
   * 2605, so operationEnd then stays silent.
   */
  boolean success = false;

  CommplatformBuyAppPageCallback(Commplatform commplatform, long startTime, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.startTime = startTime;
    this.listener = listener;
  }

  @Override
  public void innerLoginSuccess(String session, String expires)
  {
    Logger.d("NdCommplatform", "buyApp -> login -> operationSuccess");
    // Only stores the session; the listener is not called and no report is sent from here.
    this.commplatform.storeAccount(session, expires);
  }

  @Override
  public void operationEnd()
  {
    Logger.d("NdCommplatform", "buyApp -> operationEnd");
    if (!this.success)
    {
      this.listener.callback(-1, -10);
      long now = System.currentTimeMillis();
      // For example, startTime 10000 and now 13200 send "3200" with result "-1".
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", String.valueOf(now - this.startTime), "-1");
    }
  }

  @Override
  public void operationSuccess(String session, String expires, int resultCode)
  {
    // Set first, so operationEnd does not report a second failure.
    this.success = true;
    Logger.d("NdCommplatform", "buyApp -> operationSuccess resultCode = " + resultCode);
    long now = System.currentTimeMillis();
    // The raw server code is reported, before mapping.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", String.valueOf(now - this.startTime), "" + resultCode);
    // Mapping: 0 gives (0, 0), 2605 gives -23004, and 2608, 9993 and 9994 give -28003. 9995 gives
    // -10011, and anything else gives -10.
    if (resultCode == 0)
    {
      this.listener.callback(0, 0);
      return;
    }
    if (resultCode == 2605)
    {
      this.listener.callback(-1, -23004);
      return;
    }
    if ((resultCode == 2608) || (resultCode == 9993) || (resultCode == 9994))
    {
      this.listener.callback(-1, -28003);
      return;
    }
    if (resultCode == 9995)
    {
      this.listener.callback(-1, -10011);
      return;
    }
    // Any unlisted code, for example 1 or -5, gives (-1, -10), the same answer operationEnd gives
    // when no result came.
    this.listener.callback(-1, -10);
  }

  @Override
  public void operationUnLock()
  {
    // Only operationUnLock clears operationLocked here; operationEnd leaves it set.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "operationUnLock");
  }
}
