/*
 * Runs the sign-in step before fetching the user's gift codes. On success it stores the session
 * and expiry and calls owner.getMyGift with the current login token and the same listener, which
 * then receives the final answer. If the page ends without a success, the listener gets (-1,
 * null).
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 我的礼品码登陆回调
 *
 */
class MyGiftLoginCallback implements OperationCallback {

    private final Commplatform owner;

    private final CallbackListener listener;
    // set once the sign-in succeeds, so the page's end adds no second answer
    private boolean signedIn;

    MyGiftLoginCallback(Commplatform owner, CallbackListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void innerLoginSuccess(String session, String expires) {
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "getMyGift login -> operationEnd");
        if (!signedIn) {
            listener.callback(-1, null);
        }
    }

    @Override
    public void operationSuccess(String session, String expires, int resultCode) {
        Logger.d("NdCommplatform", "getMyGift login -> operationSuccess");
        signedIn = true;
        // storeAccount runs before getMyGift, which is passed Commplatform.loginToken read at that
        // moment.
        owner.storeAccount(session, expires);
        owner.getMyGift(Commplatform.loginToken, listener);
    }

    /**
     * Left empty, so this callback never clears Commplatform.operationLocked.
     */
    @Override
    public void operationUnLock() {
    }

}
