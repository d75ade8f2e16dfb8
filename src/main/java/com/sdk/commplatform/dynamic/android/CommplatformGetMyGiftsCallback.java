/*
 * Bridges the sub-gift-list request to a CallbackListener the same way the gift-list callback
 * does. Each handler builds a task holding this instance and posts it, and the task later reads
 * listener from here. The codes delivered are 0 with the list, -16 for a failed fetch, -12 for
 * cancellation, -23002 for a timeout, and -1 for interface, connect and HTTP errors.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.entry.GiftInfo;
import com.sdk.commplatform.entry.GiftList;

/**
 * Callback for the sub-gift list request. Every outcome, success or failure, is handed to a
 * Runnable posted on the UI thread of the activity resolved from the context, so none of the
 * handling runs on the thread that delivers the callback.
 */
class CommplatformGetMyGiftsCallback
implements GetSubGiftListCallback {
    final Commplatform platform;
    final Context context;
    final CallbackListener listener;

    CommplatformGetMyGiftsCallback(Commplatform commplatform, Context context, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.context = context;
        this.listener = callbackListener;
    }

    @Override
    public void getSubGiftListFailed() {
        // Every outcome, including this failure, depends on getActivity(context) giving an
        // Activity to post to.
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformGetMyGiftsFailTask(this));
    }

    @Override
    public void getSubGiftListSuccess(GiftList<GiftInfo> giftList) {
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformGetMyGiftsSuccessTask(this, giftList));
    }

    @Override
    public void onCanceled(Object object) {
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformGetMyGiftsCanceledTask(this));
    }

    @Override
    public boolean onCommonInterfaceError(Object object, int n, String string) {
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformGetMyGiftsCommonErrorTask(this));
        // Returns true right after posting. n and string are dropped, and the listener is called
        // later on the UI thread.
        return true;
    }

    @Override
    public void onConnectError(Object object, int n) {
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformGetMyGiftsConnectErrorTask(this));
    }

    @Override
    public void onHttpError(Object object, int n) {
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformGetMyGiftsHttpErrorTask(this));
    }

    @Override
    public void onRequestTimeout(Object object) {
        this.platform.getActivity(this.context).runOnUiThread(new CommplatformGetMyGiftsTimeoutTask(this));
    }
}
