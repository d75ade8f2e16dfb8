/*
 * Receives the outcome of PkgHttpAdapter.getSubBundle: the user's bundles as a MyBundleList of
 * MyBundleInfo, or a failure call with no arguments.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;

/**
 * Outcome of the request for the user's bundles.
 */
public interface GetPkgListCallback extends HttpCallback {

    void getPkgListFail();

    void getPkgListSuccess(MyBundleList<MyBundleInfo> list);
}
