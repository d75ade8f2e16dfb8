/*
 * Callback interface that receives one connection-type string per connectivity change.
 */
package com.sdk.commplatform.dynamic.android.receiver;

/**
 * Told the new connection type ("wifi", "mobile", "none") when connectivity changes.
 */
public interface NetworkChangeCallback {

    void onNetworkChange(String connectionType);
}
