/*
 * Runnable that CommplatformAuthSubExtPageCallback posts to the UI thread after the page reports
 * success. It captures the expiry when posted and reads context and listener from the outer
 * callback when it runs.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

class CommplatformAuthSubExtPageSuccessTask
  implements Runnable
{
  final CommplatformAuthSubExtPageCallback outer;
  final String expires;

  CommplatformAuthSubExtPageSuccessTask(CommplatformAuthSubExtPageCallback outer, String expires)
  {
    this.outer = outer;
    this.expires = expires;
  }

  @Override
  public void run()
  {
    // The expiry is saved before the listener gets (0, 0); both happen on the UI thread.
    SDKSharePreference.setAuthSubExpireTime(this.outer.context, this.expires);
    this.outer.listener.callback(0, 0);
  }
}
