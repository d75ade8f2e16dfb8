/*
 * Two-method callback: one for cancelling a mandatory update, and one for cancelling an update
 * tip, which carries a flag.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * Told when the app-update screen is cancelled, mandatory or not.
 */
public interface UpdateToSdkCallback {
    void mandatoryUpdateCanCel();

    void tipsUpdateCanCel(boolean isNeedForceUpdateDynamic);
}
