package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;

class Commplatform$11
  implements ForceUpgradeCallback
{
  final Commplatform platform;

  Commplatform$11(Commplatform commplatform)
  {
    this.platform = commplatform;
  }

  /**
   * Cancelling keeps the forced-upgrade flag set in preferences.
   */
  public void onCancel()
  {
    SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
  }
}
