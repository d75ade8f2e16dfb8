/*
 * Sends the three gift requests and routes each answer to its callback. The two list requests
 * parse the answer into a GiftList, passing GiftInfo as the item class because the holder's list
 * is declared only with a type variable. Their failure methods receive no code. The claim request
 * examines the code itself instead of using split handlers.
 */
package com.sdk.commplatform.dynamic.java.http.gift;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;
import com.sdk.commplatform.entry.GiftInfo;
import com.sdk.commplatform.entry.GiftList;

import java.util.Collections;

/**
 * Gift requests: the gift list, claiming a gift and the user's claimed gifts.
 */
@SuppressWarnings("unchecked")
public class GiftHttpAdapter {

    public static void getGiftList(GetGiftListCallback cb) {
        // Parsing with the raw GiftList class yields an unchecked GiftList that the callback
        // accepts as GiftList of GiftInfo, hence the class-level warning suppression.
        HttpRequest.send("getGiftList", Collections.emptyMap(), cb,
                xml -> cb.getGiftListSuccess(XmlModelParser.parse(xml, GiftList.class, GiftInfo.class)),
                code -> cb.getGiftListFailed());
    }

    /** resultCode 0 claimed, 1 not VIP, 2 used out, 3 already claimed. */
    public static void subGift(String giftId, SubGiftCallback cb) {
        HttpRequest.send("subGift", HttpRequest.params("giftId", giftId), cb, (code, xml) -> {
            if (code == 0) {
                cb.subGiftSuccess(XmlModelParser.text(xml, "giftCode"));
            } else if (code == 1) {
                cb.onNotVIP();
            } else if (code == 2) {
                cb.onUsedOut();
            } else if (code == 3) {
                cb.onRepeated();
            } else {
                // Any other code, including negative ones, ends here.
                cb.subGiftFailed();
            }
        });
    }

    public static void getUserGiftList(GetSubGiftListCallback cb) {
        HttpRequest.send("getUserGiftList", Collections.emptyMap(), cb,
                xml -> cb.getSubGiftListSuccess(XmlModelParser.parse(xml, GiftList.class, GiftInfo.class)),
                code -> cb.getSubGiftListFailed());
    }
}
