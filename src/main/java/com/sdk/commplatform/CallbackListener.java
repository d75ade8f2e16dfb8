/*
 * A base listener whose two callback forms forward to each other, so a subclass must override at
 * least one of them and callers may use either.
 */
package com.sdk.commplatform;

/**
 * Result listener of the SDK's operations. Callers use either form of callback; a listener overrides
 * the form it needs, and each form hands the call to the other, so the override hears both.
 */
public abstract class CallbackListener<T> {

    public void callback(int code, T data) {
        callback(code, null, data);
    }

    public void callback(int code, String message, T data) {
        callback(code, data);
    }
}
