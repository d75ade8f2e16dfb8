package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;

class Commplatform$27$1
  implements Runnable
{
  final Commplatform$27 outer;
  final int errCode;
  
  Commplatform$27$1(Commplatform$27 owner, int errCode)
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
