/*
 * Runnable that passes -4004 to finishPayProcess on its owner's listener. Its only state is the
 * owning CommplatformUniPayAsynCallback.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformUniPayAsynPendingTask
  implements Runnable
{
  final CommplatformUniPayAsynCallback outer;
  
  CommplatformUniPayAsynPendingTask(CommplatformUniPayAsynCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread when the async result is 20505.
    this.outer.listener.finishPayProcess(-4004);
  }
}
