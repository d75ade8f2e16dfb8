package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to end guest login with -10.
 */
class Commplatform$20$2
  implements Runnable
{
  final Commplatform$20 outer;
  
  Commplatform$20$2(Commplatform$20 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishLoginProcess(-10);
  }
}
