/*
 * Receives the profile change outcome; unlike SetPasswordCallback, failure here gets the result
 * code.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the profile change request.
 */
public interface ModifyUserCallback extends HttpCallback {

    void modifyUserFailed(int resultCode);

    void modifyUserSuccess();
}
