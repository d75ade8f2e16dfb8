package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to report a non-zero sync result as -18003.
 */
class Commplatform$21$2
  implements Runnable
{
  final Commplatform$21 outer;
  
  Commplatform$21$2(Commplatform$21 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(-18003);
  }
}
