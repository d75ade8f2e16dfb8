/*
 * A UI-thread runnable posted by CommplatformQueryAuthSubExtCallback.authSubFailed. It maps the
 * server code to the final outcome: 9903 to success, 9905 to authSubExtPage, and every other code
 * to a toast followed by (-1, -28004). The toast text comes from the platform's SDK resources, and
 * the listener and context come from the posting callback.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class CommplatformQueryAuthSubExtFailedTask
  implements Runnable
{
  /**
   * Posting callback that supplies commplatform, context and listener.
   */
  final CommplatformQueryAuthSubExtCallback outer;
  final int resultCode;
  /**
   * Server message. It is used only for 9905, where it goes to authSubExtPage.
   */
  final String message;

  CommplatformQueryAuthSubExtFailedTask(CommplatformQueryAuthSubExtCallback outer, int resultCode, String message)
  {
    this.outer = outer;
    this.resultCode = resultCode;
    this.message = message;
  }

  @Override
  public void run()
  {
    // 9903 counts as success and gives (0, 0), as authSubSuccess does.
    if (this.resultCode == 9903)
    {
      this.outer.listener.callback(0, 0);
      return;
    }
    // 9905 passes the server message to authSubExtPage instead of ending here.
    if (this.resultCode == 9905)
    {
      // The flow continues in authSubExtPage with the same listener. This task does not call the
      // listener itself.
      Commplatform.authSubExtPage(this.outer.commplatform, this.outer.context, this.message, this.outer.listener);
      return;
    }
    // 9995 gets its own toast. Any other code gets the generic failure toast, and both end with
    // (-1, -28004).
    if (this.resultCode == 9995)
    {
      PlatformTools.showToast(this.outer.context, this.outer.commplatform.getSdkResources().getResources().getString(R.string.toast_user_not_exist));
      this.outer.listener.callback(-1, -28004);
      return;
    }
    PlatformTools.showToast(this.outer.context, this.outer.commplatform.getSdkResources().getResources().getString(R.string.toast_authsub_failed));
    this.outer.listener.callback(-1, -28004);
  }
}
