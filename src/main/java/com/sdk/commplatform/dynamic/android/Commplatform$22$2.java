package com.sdk.commplatform.dynamic.android;

class Commplatform$22$2
  implements Runnable
{
  final Commplatform$22 outer;
  
  Commplatform$22$2(Commplatform$22 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread when the async result is 20504.
    this.outer.listener.finishPayProcess(-6004);
  }
}
