/*
 * When run, ends init with status 0 through Commplatform's static initCallback rather than through
 * the stored outer task.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformInitNoUpdateTask
  implements Runnable
{
  final CommplatformInitSuccessTask outer;

  CommplatformInitNoUpdateTask(CommplatformInitSuccessTask outer)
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
