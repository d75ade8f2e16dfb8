/*
 * Waits for a login started for a coin purchase. On success it stores the account and points the
 * web view at a purchase page. That page's query carries the login token, the order ID, the fee,
 * the description, an auth token from native code and the stored app ID. operationEnd only sends a
 * login-failure event. innerLoginSuccess does nothing, and operationUnLock releases the static
 * lock that all operations share. The order details are fixed at construction.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;
import android.net.Uri;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

    /**
     * Login callback for buying game coins. After a successful login it opens the buyGameCoin page
     * in the web view.
     */
    class CommplatformUniPayForCoinPageCallback implements OperationCallback {
        /**
         * orderID, fee and desc are used only as query values of the purchase URL.
         */
        final Commplatform commplatform;
        final String orderID;
        final int fee;
        final String desc;

        CommplatformUniPayForCoinPageCallback(Commplatform commplatform, String orderID, int fee, String desc) {
            this.commplatform = commplatform;
            this.orderID = orderID;
            this.fee = fee;
            this.desc = desc;
        }

        /**
         * Nothing is stored here; in this flow the account is stored only in operationSuccess.
         */
        @Override
        public void innerLoginSuccess(String session, String expires) {
        }

        @Override
        public void operationEnd() {
            // Sends a login-failed event whenever the stored login status is not AccountLogin when
            // the operation ends.
            if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString()))
                GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
        }

        @Override
        public void operationSuccess(String session, String expires, int resultCode) {
            // resultCode is never read, so every success opens the page the same way.
            Logger.d("NdCommplatform", "ndUniPayForCoin login -> operationSuccess");
            // Runs before the URL is built, and the URL reads Commplatform.loginToken.
            commplatform.storeAccount(session, expires);
            // Parameters are appended in order, and each one after token starts with &. The logged
            // substring depends on the ? added below being present.
            StringBuffer sb = new StringBuffer();
            sb.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/buyGameCoin.action");
            // The token is appended as it stands, while orderID and desc below go through an
            // encoder.
            sb.append("?token=").append(Commplatform.loginToken);
            // UTF-8 is a charset every Java runtime must support, so the catch is not expected to
            // run. If it did, "&orderID=" would already be appended, leaving the value empty.
            try {
                sb.append("&orderID=").append(URLEncoder.encode(orderID, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e("NdCommplatform", "sendUniPayForCoin | URLEncoder orderID, e = ", e);
            }
            // fee is an int and needs no encoding, so 500 appends &fee=500.
            sb.append("&fee=").append(fee);
            // Uri.encode writes a space as %20, where the URLEncoder above would write +.
            sb.append("&desc=").append(Uri.encode(desc));
            // The auth token is fetched from native code, using the JNI database directory of the
            // app context.
            sb.append("&authToken=").append(JniUtils.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
            // The app ID is read from the stored preferences each time a URL is built.
            sb.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));

            // log only the address, the query carries the tokens
            Logger.d("NdCommplatform", "ndUniPayForCoin url = " + sb.substring(0, sb.indexOf("?")));
            // The payment flag is set and showLoading_action is broadcast before loadURL starts
            // the page.
            WebviewActivity.isPay = true;
            // The broadcast goes out through the static application context, not through an
            // Activity.
            Intent intent = new Intent("showLoading_action");
            Commplatform.appContext.sendBroadcast(intent);
            WebviewActivity.loadURL(sb.toString());
        }

        /**
         * Clears the shared lock so another operation can start.
         */
        @Override
        public void operationUnLock() {
            Commplatform.operationLocked = false;
            Logger.d("NdCommplatform", "operationUnLock");
        }
    }
