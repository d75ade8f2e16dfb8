package com.sdk.commplatform.dynamic.android;

class Commplatform$22$4
  implements Runnable
{
  final Commplatform$22 outer;
  
  Commplatform$22$4(Commplatform$22 owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    // Posted to the UI thread for any other non-zero async result.
    this.outer.listener.finishPayProcess(-18003);
  }
}
