/*
 * Receives the outcome of the request for the user's gift codes: success gets a MyGiftList of
 * MyGiftInfo, and failure, named getMyGiftFailure, gets nothing.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

/**
 * Outcome of the request for the user's gift codes.
 */
public interface GetMyGiftCallback extends HttpCallback {

    void getMyGiftFailure();

    void getMyGiftSuccess(MyGiftList<MyGiftInfo> list);
}
