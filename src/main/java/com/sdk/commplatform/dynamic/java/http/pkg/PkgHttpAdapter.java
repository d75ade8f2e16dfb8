/*
 * Sends three bundle requests through HttpRequest.send, none of them with parameters, and turns
 * each XML answer into a typed list with XmlModelParser. On success that list goes to the
 * callback's success method. On failure the code is dropped and the failure method is called
 * without it. The callback is also passed to send as its general HttpCallback.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.util.Collections;

/**
 * Bundle requests: the bundles on offer, the user's bundles and the user's gift codes.
 */
@SuppressWarnings("unchecked")
public class PkgHttpAdapter {

    public static void queryBundle(GetPkgInfoCallback cb) {
        // Both the list class and the item class go to parse, so every element of the returned
        // list is built as a BundleInfo.
        HttpRequest.send("queryBundle", Collections.emptyMap(), cb,
                xml -> cb.getPkgInfoSuccess(XmlModelParser.parse(xml, BundleList.class, BundleInfo.class)),
                code -> cb.getPkgInfoFail());
    }

    public static void getSubBundle(GetPkgListCallback cb) {
        HttpRequest.send("getSubBundle", Collections.emptyMap(), cb,
                xml -> cb.getPkgListSuccess(XmlModelParser.parse(xml, MyBundleList.class, MyBundleInfo.class)),
                code -> cb.getPkgListFail());
    }

    public static void getSubGiftList(GetMyGiftCallback cb) {
        HttpRequest.send("getSubGiftList", Collections.emptyMap(), cb,
                xml -> cb.getMyGiftSuccess(XmlModelParser.parse(xml, MyGiftList.class, MyGiftInfo.class)),
                code -> cb.getMyGiftFailure());
    }
}
