/*
 * Used only when the login context is an Activity. The login state has been saved and
 * afterLoginSuccess has run before this task is posted.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * When run, reports 0 to the listener held by CommplatformGuestLoginCallback.
 */
class CommplatformGuestLoginSuccessTask
  implements Runnable
{
  final CommplatformGuestLoginCallback owner;

  CommplatformGuestLoginSuccessTask(CommplatformGuestLoginCallback outer)
  {
    this.owner = outer;
  }

  public void run()
  {
    this.owner.listener.finishLoginProcess(0);
  }
}
