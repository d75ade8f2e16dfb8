/*
 * Runnable that captures a BundleList at construction and later delivers it through the listener
 * of its CommplatformQueryBundleCallback owner.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.BundleList;

class CommplatformQueryBundleSuccessTask
  implements Runnable
{
  final CommplatformQueryBundleCallback outer;
  /**
   * Fixed at construction and sent as it is when run.
   */
  final BundleList bundleList;

  CommplatformQueryBundleSuccessTask(CommplatformQueryBundleCallback outer, BundleList bundleList)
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
