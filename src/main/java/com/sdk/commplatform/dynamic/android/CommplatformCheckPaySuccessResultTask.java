/*
 * Carries one pay-check result from the owning callback to the UI thread. The model is fixed when
 * the task is built. The platform and listener are read from the owner when the task runs and are
 * passed together to Commplatform.notifyCheckPayResult, which does the reporting.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class CommplatformCheckPaySuccessResultTask
  implements Runnable
{
  final CommplatformCheckPaySuccessCallback outer;
  final CheckPayResultModel checkPayResultModel;
  
  CommplatformCheckPaySuccessResultTask(CommplatformCheckPaySuccessCallback owner, CheckPayResultModel checkPayResultModel)
  {
    this.outer = owner;
    this.checkPayResultModel = checkPayResultModel;
  }
  
  /**
   * Runs on the UI thread and hands the model captured at posting time to notifyCheckPayResult.
   */
  public void run()
  {
    Commplatform platform = this.outer.commplatform;
    CallbackListener callbackListener = this.outer.listener;
    CheckPayResultModel resultModel = this.checkPayResultModel;
    platform.notifyCheckPayResult(callbackListener, resultModel);
  }
}
