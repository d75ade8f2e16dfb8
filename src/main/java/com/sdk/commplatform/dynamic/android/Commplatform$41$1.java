package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.BundleList;

class Commplatform$41$1
  implements Runnable
{
  final Commplatform$41 outer;
  final BundleList bundleList;

  Commplatform$41$1(Commplatform$41 outer, BundleList bundleList)
  {
    this.outer = outer;
    this.bundleList = bundleList;
  }

  @Override
  public void run()
  {
    // Passes the captured bundleList to the listener with status 0.
    this.outer.listener.callback(0, this.bundleList);
  }
}
