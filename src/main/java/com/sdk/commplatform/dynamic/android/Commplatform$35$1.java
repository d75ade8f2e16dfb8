package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

class Commplatform$35$1
  implements Runnable
{
  final Commplatform$35 outer;
  final String expires;

  Commplatform$35$1(Commplatform$35 outer, String expires)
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
