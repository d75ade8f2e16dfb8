/*
 * Holds its owning sync callback. On the UI thread it reads that callback's listener and calls
 * finishPayProcess.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to end a sync payment with 0.
 */
class CommplatformUniPaySyncSuccessTask
  implements Runnable
{
  final CommplatformUniPaySyncCallback outer;
  
  CommplatformUniPaySyncSuccessTask(CommplatformUniPaySyncCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(0);
  }
}
