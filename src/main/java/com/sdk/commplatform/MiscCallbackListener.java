/*
 * Groups the two result interfaces that the game implements for login and payment; each one
 * receives a single int code.
 */
package com.sdk.commplatform;

/**
 * Holder of the game-facing listeners of login and pay.
 */
public class MiscCallbackListener {

    /**
     * Told once when a login ends, with 0 on success or a negative error code.
     */
    public interface OnLoginProcessListener {
        void finishLoginProcess(int code);
    }

    /**
     * Told once when a payment ends, with 0 on success or a negative error code.
     */
    public interface OnPayProcessListener {
        void finishPayProcess(int code);
    }
}
