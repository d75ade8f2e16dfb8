/*
 * Two-method callback, one method for each outcome of the simple init.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * Told whether the simple init that precedes an operation succeeded.
 */
public interface InitSimpleCallBack {
    void InitSimpleFailed();

    void InitSimpleSuccess();
}
