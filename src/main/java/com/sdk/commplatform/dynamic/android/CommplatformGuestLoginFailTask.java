/*
 * Holds the guest-login callback so that failure can be reported from the Activity's UI thread.
 * The listener is read from the callback when the task runs.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to end guest login with -10.
 */
class CommplatformGuestLoginFailTask
  implements Runnable
{
  final CommplatformGuestLoginCallback outer;
  
  CommplatformGuestLoginFailTask(CommplatformGuestLoginCallback owner)
  {
    this.outer = owner;
  }
  
  public void run()
  {
    this.outer.listener.finishLoginProcess(-10);
  }
}
