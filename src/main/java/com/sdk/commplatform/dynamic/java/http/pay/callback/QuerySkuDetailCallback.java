/*
 * Receives the SKU details outcome: success carries a SkuDetailResultModel with its total and its
 * list of SkuDetail, and failure carries nothing.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;

/**
 * Outcome of the SKU details request.
 */
public interface QuerySkuDetailCallback extends HttpCallback {

    void querySkuDetailFail();

    void querySkuDetailSuccess(SkuDetailResultModel model);
}
