/*
 * Single-method callback for when the user leaves the forced-upgrade dialog without upgrading.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * Told when the forced-upgrade dialog is cancelled.
 */
public interface ForceUpgradeCallback {
    void onCancel();
}
