package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 我的捆绑包登陆回调
 *
 */
class MyBundleLoginCallback implements OperationCallback {

    /**
     * Logs in, then fetches my bundles. The result reaches the original listener.
     */
    private final Commplatform owner;

    private final CallbackListener listener;
    // set once the sign-in succeeds, so the page's end adds no second answer
    private boolean signedIn;

    MyBundleLoginCallback(Commplatform owner, CallbackListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void innerLoginSuccess(String session, String expires) {
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "getMyBundle login -> operationEnd");
        // Without a sign-in the listener is called with -1 and null. This class never touches the
        // operation flag.
        if (!signedIn) {
            listener.callback(-1, null);
        }
    }

    @Override
    public void operationSuccess(String session, String expires, int resultCode) {
        Logger.d("NdCommplatform", "getMyBundle login -> operationSuccess");
        signedIn = true;
        // The account is stored before the fetch, which reads the static loginToken.
        owner.storeAccount(session, expires);
        owner.getMyBundle(Commplatform.loginToken, listener);
    }

    @Override
    public void operationUnLock() {

    }


}
