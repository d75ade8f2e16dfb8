/*
 * Continues a subscribeBundle call that had to wait for initialisation. On success it calls
 * owner.subscribeBundle again with the same context, account, password and listener. On failure it
 * clears the shared operation lock and answers the listener with -1 and -10.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 初始化完成后订阅捆绑包回调
 *
 */
class InitRetryCallback implements InitSimpleCallBack {

    private final Commplatform owner;

    private final Context context;

    private final String account;
    private final String password;
    private final CallbackListener listener;

    InitRetryCallback(Commplatform owner, Context context, String account, String password, CallbackListener listener) {
        this.owner = owner;
        this.context = context;
        this.account = account;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void InitSimpleFailed() {
        // The lock is cleared before the listener runs, so a listener that starts a new operation
        // is not held back by this flag.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "subscribeBundle operationUnLock");
        listener.callback(-1, -10);
    }

    @Override
    public void InitSimpleSuccess() {
        owner.subscribeBundle(context, account, password, listener);
    }

}
