/*
 * A single-method listener that the game passes to init for its result code.
 */
package com.sdk.commplatform;

/**
 * Told when init ends: 0 done, 1 cancelled by the update screen, 2 failed.
 */
public interface OnInitCompleteListener {
    void finishInitProcess(int code);
}
