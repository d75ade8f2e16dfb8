package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread when the sync flow ends without a result: -18004.
 */
class Commplatform$21$3
  implements Runnable
{
  final Commplatform$21 outer;
  
  Commplatform$21$3(Commplatform$21 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(-18004);
  }
}
