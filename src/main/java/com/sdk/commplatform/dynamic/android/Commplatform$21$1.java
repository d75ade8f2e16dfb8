package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to end a sync payment with 0.
 */
class Commplatform$21$1
  implements Runnable
{
  final Commplatform$21 outer;
  
  Commplatform$21$1(Commplatform$21 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(0);
  }
}
