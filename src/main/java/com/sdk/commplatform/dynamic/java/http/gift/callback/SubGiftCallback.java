/*
 * Each answer calls one method: the gift code on 0, one of the three named cases for codes 1 to 3,
 * and subGiftFailed for anything else.
 */
package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of a gift claim.
 */
public interface SubGiftCallback extends HttpCallback {

    void subGiftFailed();

    void subGiftSuccess(String giftCode);

    void onNotVIP();

    void onUsedOut();

    void onRepeated();
}
