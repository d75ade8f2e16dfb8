/*
 * Handles the sign-in page shown for a bundle subscription and turns its result into one listener
 * answer. innerLoginSuccess marks the account as signed in, saves the token and expiry and runs
 * the owner's post-login step. operationSuccess reports the time since startTime with the server
 * code and maps that code to a listener answer. operationEnd answers with a failure only if no
 * success came first, and operationUnLock clears the shared operation lock.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * 捆绑包注册登陆回调
 *
 */
class LoginSubscribeCallback implements OperationCallback {

    private final Commplatform owner;

    private final long startTime;
    private final CallbackListener listener;
    boolean finished;

    LoginSubscribeCallback(Commplatform owner, long startTime, CallbackListener listener) {
        this.owner = owner;
        this.startTime = startTime;
        this.listener = listener;
        this.finished = false;
    }

    @Override
    public void innerLoginSuccess(String session, String expires) {
        SDKSharePreference.setLoginStatus(Commplatform.appContext,
                LoginStatus.AccountLogin.toString());
        owner.saveToken(session, Integer.parseInt(expires));
        // expires is parsed as an int and multiplied by a long literal, so the product is computed
        // in long and cannot overflow int: expires "2" gives 2 × 10 × 3,600,000 = 72,000,000.
        owner.loginExpireTime = Integer.parseInt(expires) * 10l * 60 * 60 * 1000;
        owner.afterLoginSuccess();
    }

    @Override
    public void operationEnd() {
        if (!finished) {
            Logger.d("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationEnd");
            listener.callback(-1, -10);
            long endTime = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", String.valueOf(endTime - startTime), "-1");
        }

    }

    @Override
    public void operationSuccess(String session, String expires, int code) {
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", String.valueOf(endTime - startTime), String.valueOf(code));
        // finished is set before the listener runs, so an operationEnd that arrives during or
        // after the listener call skips its failure answer.
        finished = true;
        if (code == 0) {
            Logger.d("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationSuccess");
            listener.callback(0, 0);
        } else if (code == 2605) {
            listener.callback(-1, -23004);
        } else if (code == 2608
                || code == 9993
                || code == 9994) {
            listener.callback(-1, -28003);
        } else if (code == 9995) {
            listener.callback(-1, -10011);
        } else {
            listener.callback(-1, -10);
        }
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }


}
