/*
 * Reacts to a cancelled forced-upgrade prompt by writing true to the dynamic force-upgrade
 * preference through the static Commplatform.appContext, which must be set by then.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;

class CommplatformForceUpgradeCallback
  implements ForceUpgradeCallback
{
  final Commplatform platform;

  CommplatformForceUpgradeCallback(Commplatform commplatform)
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
