/*
 * Runnable that passes -18004 to finishPayProcess on its owner's listener. The listener is read
 * only when run executes.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformUniPayAsynEndTask
  implements Runnable
{
  final CommplatformUniPayAsynCallback outer;
  
  CommplatformUniPayAsynEndTask(CommplatformUniPayAsynCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread when the async flow ends without a result.
    this.outer.listener.finishPayProcess(-18004);
  }
}
