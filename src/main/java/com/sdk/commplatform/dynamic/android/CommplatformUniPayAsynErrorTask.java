/*
 * Runnable that passes -6004 to finishPayProcess on the owning CommplatformUniPayAsynCallback's
 * listener. The listener is read when run executes.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformUniPayAsynErrorTask
  implements Runnable
{
  final CommplatformUniPayAsynCallback outer;
  
  CommplatformUniPayAsynErrorTask(CommplatformUniPayAsynCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread when the async result is 20504.
    this.outer.listener.finishPayProcess(-6004);
  }
}
