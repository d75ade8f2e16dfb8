package com.sdk.commplatform.dynamic.android;

class Commplatform$27$2
  implements Runnable
{
  final Commplatform$27 outer;
  
  Commplatform$27$2(Commplatform$27 owner)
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
