/*
 * Carries a server error code from CommplatformSearchPayResultCallback to the UI thread. There it
 * is passed, with the owner's listener, to Commplatform.notifyOrderCheckError.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;

class CommplatformSearchPayResultErrorTask
  implements Runnable
{
  final CommplatformSearchPayResultCallback outer;
  /**
   * The resultCode captured when onCommonInterfaceError posted this task.
   */
  final int errCode;
  
  CommplatformSearchPayResultErrorTask(CommplatformSearchPayResultCallback owner, int errCode)
  {
    this.outer = owner;
    this.errCode = errCode;
  }
  
  /**
   * Runs on the UI thread and passes the order check error code to notifyOrderCheckError.
   */
  public void run()
  {
    Commplatform platform = this.outer.commplatform;
    CallbackListener callbackListener = this.outer.callbackListener;
    int code = this.errCode;
    platform.notifyOrderCheckError(callbackListener, code);
  }
}
