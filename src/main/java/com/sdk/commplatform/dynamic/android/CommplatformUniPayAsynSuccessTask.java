/*
 * Its only state is the owner reference. The listener is read from the owner at run time, so it
 * must be set by then.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to end an async payment with 0.
 */
class CommplatformUniPayAsynSuccessTask
  implements Runnable
{
  final CommplatformUniPayAsynCallback outer;
  
  CommplatformUniPayAsynSuccessTask(CommplatformUniPayAsynCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(0);
  }
}
