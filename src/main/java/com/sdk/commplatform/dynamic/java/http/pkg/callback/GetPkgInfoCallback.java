/*
 * Receives the outcome of PkgHttpAdapter.queryBundle: a BundleList of BundleInfo on success, and
 * nothing on failure.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

/**
 * Outcome of the bundle query.
 */
public interface GetPkgInfoCallback extends HttpCallback {

    void getPkgInfoFail();

    void getPkgInfoSuccess(BundleList<BundleInfo> list);
}
