/*
 * Runnable that checkPayFail posts so that the owner's callbackListener gets the failure on the
 * Activity's UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformSearchPayResultFailTask
  implements Runnable
{
  final CommplatformSearchPayResultCallback outer;
  
  CommplatformSearchPayResultFailTask(CommplatformSearchPayResultCallback owner)
  {
    this.outer = owner;
  }
  
  /**
   * Posted to the UI thread to report -1 with no result.
   */
  public void run()
  {
    this.outer.callbackListener.callback(-1, null);
  }
}
