/*
 * Keeps only the owning pay-check callback and reads that callback's listener when the task runs;
 * the listener is not null-checked, so it must be set by then.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread when checkPaySuccess fails, to report -1 with no result.
 */
class CommplatformCheckPaySuccessFailTask
  implements Runnable
{
  final CommplatformCheckPaySuccessCallback outer;
  
  CommplatformCheckPaySuccessFailTask(CommplatformCheckPaySuccessCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.callback(-1, null);
  }
}
