/*
 * Keeps only its owning sync callback. When run, it reads that callback's listener and calls
 * finishPayProcess on it.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread when the sync flow ends without a result: -18004.
 */
class CommplatformUniPaySyncEndTask
  implements Runnable
{
  final CommplatformUniPaySyncCallback outer;
  
  CommplatformUniPaySyncEndTask(CommplatformUniPaySyncCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(-18004);
  }
}
