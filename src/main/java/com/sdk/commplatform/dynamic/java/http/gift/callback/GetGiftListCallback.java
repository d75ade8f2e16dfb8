/*
 * Gets the gift list parsed with GiftInfo items on success; failure carries no code, so its causes
 * cannot be told apart.
 */
package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.entry.GiftInfo;
import com.sdk.commplatform.entry.GiftList;

/**
 * Outcome of the gift list request.
 */
public interface GetGiftListCallback extends HttpCallback {

    void getGiftListFailed();

    void getGiftListSuccess(GiftList<GiftInfo> list);
}
