package com.sdk.commplatform.dynamic.android;

class Commplatform$4$2
  implements Runnable
{
  final Commplatform$4 outer;

  Commplatform$4$2(Commplatform$4 outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    // Status 0 ends init when no update is offered.
    Commplatform.initCallback.finishInitProcess(0);
  }
}
