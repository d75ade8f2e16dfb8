/*
 * Gets a nonzero code, noNewVersion when the answer's appFile list is empty, or the whole model
 * when that list holds packages.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;

/**
 * Outcome of the app version check.
 */
public interface CheckVersionCallback extends HttpCallback {

    void checkVersionFailure(int resultCode);

    void newVersion(CheckVersionResultModel model);

    void noNewVersion();
}
