/*
 * Receives the profile query outcome: the UserProfile parsed from the answer, or the failing
 * result code.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.entry.UserProfile;

/**
 * Outcome of the profile query.
 */
public interface QueryUserCallback extends HttpCallback {

    void queryUserFailed(int resultCode);

    void queryUserSuccess(UserProfile profile);
}
