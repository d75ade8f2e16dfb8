/*
 * Receives the game-coin balance outcome; success carries a GetVirtualBalanceModel, whose
 * gameCoinBalance is a String, and failure carries nothing.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

/**
 * Outcome of the game-coin balance request.
 */
public interface GetVirtualBalanceCallback extends HttpCallback {

    void getVirtualBalanceFail();

    void getVirtualBalanceSuccess(GetVirtualBalanceModel model);
}
