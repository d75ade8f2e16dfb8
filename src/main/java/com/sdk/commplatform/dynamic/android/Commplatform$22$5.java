package com.sdk.commplatform.dynamic.android;

class Commplatform$22$5
  implements Runnable
{
  final Commplatform$22 outer;
  
  Commplatform$22$5(Commplatform$22 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread when the async flow ends without a result.
    this.outer.listener.finishPayProcess(-18004);
  }
}
