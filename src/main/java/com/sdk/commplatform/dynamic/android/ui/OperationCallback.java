/*
 * Four-method callback; operationSuccess and innerLoginSuccess carry a session and its expiry from
 * the page as strings.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * Told by a web page of the platform (through WebviewActivity's bridge) how its operation went.
 */
public interface OperationCallback {
    void innerLoginSuccess(String session, String expires);

    void operationEnd();

    void operationSuccess(String session, String expires, int resultCode);

    void operationUnLock();
}
