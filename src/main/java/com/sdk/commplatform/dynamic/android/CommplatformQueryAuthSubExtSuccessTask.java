/*
 * Runnable that reports success to the listener of its CommplatformQueryAuthSubExtCallback owner,
 * passing status 0 and a result of 0.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformQueryAuthSubExtSuccessTask
  implements Runnable
{
  final CommplatformQueryAuthSubExtCallback outer;

  CommplatformQueryAuthSubExtSuccessTask(CommplatformQueryAuthSubExtCallback outer)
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
