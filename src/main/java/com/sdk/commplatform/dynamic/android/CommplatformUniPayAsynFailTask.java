/*
 * Runnable that passes -18003 to finishPayProcess on its owner's listener. Its only state is the
 * owning CommplatformUniPayAsynCallback.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformUniPayAsynFailTask
  implements Runnable
{
  final CommplatformUniPayAsynCallback outer;
  
  CommplatformUniPayAsynFailTask(CommplatformUniPayAsynCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread for any other non-zero async result.
    this.outer.listener.finishPayProcess(-18003);
  }
}
