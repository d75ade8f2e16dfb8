package com.sdk.commplatform.dynamic.android;

class CommplatformInnerPayInitFailTask
  implements Runnable
{
  final CommplatformInnerPayInitCallback outer;
  
  CommplatformInnerPayInitFailTask(CommplatformInnerPayInitCallback owner)
  {
    this.outer = owner;
  }
  
  /**
   * After setup fails, records the serial as "999" and then reports -18003 to the listener.
   */
  public void run()
  {
    Commplatform platform = this.outer.commplatform;
    String serial = this.outer.buyInfo.getSerial();
    platform.insertAndSendRecord("999", serial);
    this.outer.listener.finishPayProcess(-18003);
  }
}
