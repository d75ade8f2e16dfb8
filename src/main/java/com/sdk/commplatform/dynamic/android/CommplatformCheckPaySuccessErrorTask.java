/*
 * Runnable posted by CommplatformCheckPaySuccessCallback.onCommonInterfaceError when its context
 * is an Activity. It captures the error code when posted and reads platform and listener from the
 * owner only when it runs.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;

class CommplatformCheckPaySuccessErrorTask
  implements Runnable
{
  final CommplatformCheckPaySuccessCallback outer;
  final int errCode;
  
  CommplatformCheckPaySuccessErrorTask(CommplatformCheckPaySuccessCallback owner, int errCode)
  {
    this.outer = owner;
    this.errCode = errCode;
  }
  
  /**
   * Runs on the UI thread and passes the getOrder interface error code to notifyCheckPayError.
   */
  public void run()
  {
    Commplatform platform = this.outer.commplatform;
    CallbackListener callbackListener = this.outer.listener;
    int code = this.errCode;
    platform.notifyCheckPayError(callbackListener, code);
  }
}
