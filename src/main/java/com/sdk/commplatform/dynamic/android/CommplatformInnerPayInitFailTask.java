/*
 * A UI-thread runnable posted only by CommplatformInnerPayInitCallback.InitSimpleFailed. It reads
 * that callback's buyInfo and listener.
 */
package com.sdk.commplatform.dynamic.android;

class CommplatformInnerPayInitFailTask
  implements Runnable
{
  /**
   * The callback that posted this task. It supplies commplatform, buyInfo and listener.
   */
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
    this.outer.commplatform.insertAndSendRecord("999", this.outer.buyInfo.getSerial());
    this.outer.listener.finishPayProcess(-18003);
  }
}
