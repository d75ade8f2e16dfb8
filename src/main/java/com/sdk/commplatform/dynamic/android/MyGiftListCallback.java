/*
 * Turns the result of a gift-code list request into a listener answer. Success passes (0, list)
 * and every other outcome passes (-1, null). Success, failure, cancel and common interface errors
 * also report the time since startTime under the getSubGiftList action path, with 0, -1, -1 or the
 * error code. Connect, HTTP and timeout errors answer the listener without any report.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

/**
 * 我的礼品码列表回调
 *
 */
class MyGiftListCallback implements GetMyGiftCallback {

    private final Commplatform owner;

    private final CallbackListener listener;

    private final long startTime;

    MyGiftListCallback(Commplatform owner, CallbackListener listener, long startTime) {
        this.owner = owner;
        this.listener = listener;
        this.startTime = startTime;
    }

    @Override
    public void getMyGiftFailure() {
        // endTime is read after the listener returns, so the reported duration covers the
        // listener's own run as well.
        listener.callback(-1, null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(endTime - startTime), "-1");
    }

    @Override
    public void getMyGiftSuccess(MyGiftList<MyGiftInfo> cgListInfo) {
        // The gift list goes to the listener as received; nothing here copies or checks it.
        listener.callback(0, cgListInfo);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(endTime - startTime), "0");
    }

    @Override
    public void onCanceled(Object arg0) {
        listener.callback(-1, null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(endTime - startTime), "-1");

    }

    @Override
    public boolean onCommonInterfaceError(Object arg0, int code,
                                          String message) {
        listener.callback(-1, null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(endTime - startTime), Integer.toString(code));
        // Returns true once the listener has been answered, whereas the record-data callbacks in
        // this package return false.
        return true;
    }

    @Override
    public void onConnectError(Object arg0, int code) {
        listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object arg0, int code) {
        listener.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object arg0) {
        listener.callback(-1, null);
    }

}
