/*
 * Answers the sign-in step that comes before showing consumption records. On success it stores the
 * session and expiry, detaches the WebviewActivity callback, and builds a query URL from
 * Commplatform.loginToken, the queryType given at construction, an auth token read through
 * JniUtils and the stored app ID. It then broadcasts showLoading_action and loads that URL in
 * WebviewActivity. When the operation ends while the stored login status is not AccountLogin, a
 * login-failed event is sent through GAUtils.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * 消费记录登陆回调
 *
 */
class ConsumptionLoginCallback implements OperationCallback {

    private final Commplatform owner;

    private final int queryType;

    ConsumptionLoginCallback(Commplatform owner, int queryType) {
        this.owner = owner;
        this.queryType = queryType;
    }

    @Override
    public void innerLoginSuccess(String session, String expires) {
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "RECORDS -> login -> operationEnd");
        String loginStatus = SDKSharePreference
                .getPreferencesLoginStatus(Commplatform.appContext);
        // The check reads the stored preference, not any flag of this class, so whether the
        // failure event is sent depends only on that stored status, not on whether
        // operationSuccess ran.
        if (!loginStatus.equals(LoginStatus.AccountLogin.toString())) {
            GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
        }

    }

    @Override
    public void operationSuccess(String session, String expires, int resultCode) {
        Logger.d("NdCommplatform", "RECORDS -> login -> operationSuccess");
        owner.storeAccount(session, expires);
        WebviewActivity.setNdCommCallback(null);
        StringBuffer sb = new StringBuffer();
        sb.append(ServerUrl.getPortalONEHttpsAddr());
        sb.append("/tpf/i/queryConsumption.action");
        sb.append("?token=").append(Commplatform.loginToken);
        sb.append("&queryType=").append(queryType);
        sb.append("&authToken=").append(
                JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
        sb.append("&appID=").append(
                SDKSharePreference.getInitAppID(Commplatform.appContext));
        // log without the query, which carries the tokens
        Logger.d("NdCommplatform", "RECORDS url = " + sb.substring(0, sb.indexOf("?")));

        Intent intent = new Intent("showLoading_action");
        Commplatform.appContext.sendBroadcast(intent);

        // Only loadURL receives the full URL with its tokens; the log line above keeps just the
        // part before the first '?'.
        WebviewActivity.loadURL(sb.toString());
    }

    @Override
    public void operationUnLock() {
    }


}
