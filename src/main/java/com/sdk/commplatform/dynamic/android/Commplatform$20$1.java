package com.sdk.commplatform.dynamic.android;

/**
 * When run, reports 0 to the listener held by Commplatform$20.
 */
class Commplatform$20$1
  implements Runnable
{
  final Commplatform$20 owner;

  Commplatform$20$1(Commplatform$20 outer)
  {
    this.owner = outer;
  }

  public void run()
  {
    this.owner.listener.finishLoginProcess(0);
  }
}
