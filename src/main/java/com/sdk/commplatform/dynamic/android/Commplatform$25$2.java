package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread when checkPaySuccess fails, to report -1 with no result.
 */
class Commplatform$25$2
  implements Runnable
{
  final Commplatform$25 outer;
  
  Commplatform$25$2(Commplatform$25 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.callback(-1, null);
  }
}
