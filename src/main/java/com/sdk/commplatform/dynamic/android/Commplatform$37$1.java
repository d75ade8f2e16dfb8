package com.sdk.commplatform.dynamic.android;

class Commplatform$37$1
  implements Runnable
{
  final Commplatform$37 outer;

  Commplatform$37$1(Commplatform$37 outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    // Runs after the expiry time has been saved, so success is reported with it already stored.
    this.outer.listener.callback(0, 0);
  }
}
