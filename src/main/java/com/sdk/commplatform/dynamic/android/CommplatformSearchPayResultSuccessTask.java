/*
 * Runnable that CommplatformSearchPayResultCallback posts on the Activity's UI thread, so that
 * Commplatform.notifyOrderCheckResult reaches the caller's listener on that thread. It reads the
 * platform and the listener from its owner only when it runs, and keeps just the result model
 * itself.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class CommplatformSearchPayResultSuccessTask
  implements Runnable
{
  final CommplatformSearchPayResultCallback outer;
  final CheckPayResultModel checkPayResultModel;
  
  CommplatformSearchPayResultSuccessTask(CommplatformSearchPayResultCallback owner, CheckPayResultModel checkPayResultModel)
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
