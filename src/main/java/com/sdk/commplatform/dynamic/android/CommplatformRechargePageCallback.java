/*
 * Handles the login step before recharge. On success it stores the session, builds the portal
 * recharge URL from the login token, the JNI auth token and the app ID, broadcasts a loading
 * signal and loads the URL in WebviewActivity. On end it only clears the web view callback and, if
 * the stored login status is not an account login, records a failed-login analytics event.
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
     * Login callback for recharge. After login succeeds it opens the recharge page in the web
     * view.
     */
    class CommplatformRechargePageCallback implements OperationCallback {
        final Commplatform commplatform;

        CommplatformRechargePageCallback(Commplatform commplatform) {
            this.commplatform = commplatform;
        }

        /**
         * Empty: for recharge the account is stored in operationSuccess instead.
         */
        @Override
        public void innerLoginSuccess(String session, String expires) {
        }

        @Override
        public void operationEnd() {
            Logger.d("NdCommplatform", "RECHARGE -> login -> operationEnd");
            // Both the end and success paths clear the web view callback.
            WebviewActivity.setNdCommCallback(null);
            // Compares the stored status text with LoginStatus.AccountLogin.toString(); any other
            // stored value counts as a failed login for this event.
            if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString()))
                GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
        }

        @Override
        public void operationSuccess(String session, String expires, int resultCode) {
            Logger.d("NdCommplatform", "expires = " + expires);
            Logger.d("NdCommplatform", "RECHARGE -> login -> operationSuccess");
            // Runs before the URL is built, and the URL reads Commplatform.loginToken. The second
            // argument here is the expiry time.
            commplatform.storeAccount(session, expires);
            WebviewActivity.setNdCommCallback(null);
            StringBuffer sb = new StringBuffer();
            sb.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/recharge.action");
            // Unlike the coin purchase, this query carries no orderID, fee or desc.
            sb.append("?token=").append(Commplatform.loginToken);
            // The auth token is read from the JNI store under the app's JNI database directory,
            // not taken from the session just stored.
            sb.append("&authToken=").append(JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
            sb.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));
            // log only the address, the query carries the tokens
            Logger.d("NdCommplatform", "RECHARGE url = " + sb.substring(0, sb.indexOf("?")));
            // isPay is static on WebviewActivity and is set before the broadcast and the load, so
            // it is already true when the page starts loading.
            WebviewActivity.isPay = true;
            // Sent through the application context, so any receiver registered for
            // "showLoading_action" gets it.
            Intent intent = new Intent("showLoading_action");
            Commplatform.appContext.sendBroadcast(intent);
            WebviewActivity.loadURL(sb.toString());
        }

        /**
         * Does nothing, so this callback never clears Commplatform.operationLocked.
         */
        @Override
        public void operationUnLock() {
        }
    }
