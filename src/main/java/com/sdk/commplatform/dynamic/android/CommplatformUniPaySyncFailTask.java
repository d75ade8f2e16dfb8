/*
 * Keeps only its owning sync callback. When run, it reads that callback's listener at that moment
 * and reports through it.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to report a non-zero sync result as -18003.
 */
class CommplatformUniPaySyncFailTask
  implements Runnable
{
  final CommplatformUniPaySyncCallback outer;
  
  CommplatformUniPaySyncFailTask(CommplatformUniPaySyncCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishPayProcess(-18003);
  }
}
