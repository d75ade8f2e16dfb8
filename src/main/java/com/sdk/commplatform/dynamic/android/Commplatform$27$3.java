package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class Commplatform$27$3
  implements Runnable
{
  final Commplatform$27 outer;
  final CheckPayResultModel checkPayResultModel;
  
  Commplatform$27$3(Commplatform$27 owner, CheckPayResultModel checkPayResultModel)
  {
    this.outer = owner;
    this.checkPayResultModel = checkPayResultModel;
  }
  
  /**
   * Runs on the UI thread and hands the model captured at posting time to notifyOrderCheckResult.
   */
  public void run()
  {
    Commplatform platform = this.outer.commplatform;
    CallbackListener callbackListener = this.outer.callbackListener;
    CheckPayResultModel resultModel = this.checkPayResultModel;
    platform.notifyOrderCheckResult(callbackListener, resultModel);
  }
}
