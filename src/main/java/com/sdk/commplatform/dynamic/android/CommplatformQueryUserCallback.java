/*
 * Receives the result of a user profile query and moves every outcome onto the UI thread of the
 * Activity obtained from the stored context. Each outcome has its own Runnable, which logs the
 * case and then calls the listener. Success passes code 0 and the profile, cancel passes -12 and a
 * failed query passes -16. Interface, connect, HTTP and timeout errors all pass -1. No outcome
 * calls the listener on the calling thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.entry.UserProfile;

class CommplatformQueryUserCallback implements QueryUserCallback {

    final Commplatform outer;
    final Context context;
    final CallbackListener listener;

    CommplatformQueryUserCallback(Commplatform commplatform, Context context, CallbackListener listener) {
        this.outer = commplatform;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCanceled(Object tag) {
        this.outer.getActivity(this.context).runOnUiThread(new CommplatformQueryUserCanceledTask(this));
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
        this.outer.getActivity(this.context).runOnUiThread(new CommplatformQueryUserCommonErrorTask(this));
        // Returns true after posting the error task; neither the error code nor the message is
        // passed on.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        this.outer.getActivity(this.context).runOnUiThread(new CommplatformQueryUserConnectErrorTask(this));
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        this.outer.getActivity(this.context).runOnUiThread(new CommplatformQueryUserHttpErrorTask(this));
    }

    @Override
    public void onRequestTimeout(Object tag) {
        this.outer.getActivity(this.context).runOnUiThread(new CommplatformQueryUserTimeoutTask(this));
    }

    @Override
    public void queryUserFailed(int resultCode) {
        // The server's resultCode reaches only the task's log; the listener sees -16.
        this.outer.getActivity(this.context).runOnUiThread(new CommplatformQueryUserFailedTask(this, resultCode));
    }

    @Override
    public void queryUserSuccess(UserProfile profile) {
        this.outer.getActivity(this.context).runOnUiThread(new CommplatformQueryUserSuccessTask(this, profile));
    }
}
