package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to end an async payment with 0.
 */
class Commplatform$22$1
  implements Runnable
{
  final Commplatform$22 outer;
  
  Commplatform$22$1(Commplatform$22 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(0);
  }
}
