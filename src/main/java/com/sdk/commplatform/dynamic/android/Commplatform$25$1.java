package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;

class Commplatform$25$1
  implements Runnable
{
  final Commplatform$25 outer;
  final int errCode;
  
  Commplatform$25$1(Commplatform$25 owner, int errCode)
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
