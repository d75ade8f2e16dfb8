package com.sdk.commplatform.dynamic.android;

class Commplatform$22$3
  implements Runnable
{
  final Commplatform$22 outer;
  
  Commplatform$22$3(Commplatform$22 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread when the async result is 20505.
    this.outer.listener.finishPayProcess(-4004);
  }
}
