/*
 * Gets the user's claimed gifts parsed into the same GiftList of GiftInfo shape as the full list;
 * failure carries no code.
 */
package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.entry.GiftInfo;
import com.sdk.commplatform.entry.GiftList;

/**
 * Outcome of the request for the user's claimed gifts.
 */
public interface GetSubGiftListCallback extends HttpCallback {

    void getSubGiftListFailed();

    void getSubGiftListSuccess(GiftList<GiftInfo> list);
}
