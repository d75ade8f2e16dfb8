/*
 * Turns each outcome of a version check into a log line, an optional screen and a timing report.
 * Each reporting path subtracts startTime from the current time and sends the difference with a
 * status text to the same checkVersion.action path through RecordDataUtil. The new-version path
 * posts the first app file to CommplatformCheckVersionNewVersionTask on the UI thread of the
 * static Commplatform.activity. The no-new-version path starts an activity from the static
 * Commplatform.appContext. Both static fields must be set before an outcome arrives.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Callback for a version check. It never calls a listener; it only logs, opens the update or
     * no-update screen, and reports timing.
     */
    class CommplatformCheckVersionCallback implements CheckVersionCallback {
        final Commplatform commplatform;
        /**
         * Read only by the connect-error log. The update and no-update screens go through the
         * static Commplatform.activity and appContext instead.
         */
        final Activity activity;
        /**
         * Start of the check in the same milliseconds as System.currentTimeMillis. Each report
         * sends the difference; for example, a start of 1000 and an outcome at 1450 gives "450".
         */
        final long startTime;

        CommplatformCheckVersionCallback(Commplatform commplatform, Activity activity, long startTime) {
            this.commplatform = commplatform;
            this.activity = activity;
            this.startTime = startTime;
        }

        @Override
        public void checkVersionFailure(int resultCode) {
            Logger.d("NdCommplatform", "checkVersion checkVersionFailure");
            long currentTime = System.currentTimeMillis();
            // resultCode is sent as its decimal text, for example 3 gives "3".
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTime - startTime), "" + resultCode);
        }

        @Override
        public void newVersion(CheckVersionResultModel checkVersionResultModel) {
            // Only the first appFile entry is examined. Vector.elementAt throws
            // ArrayIndexOutOfBoundsException when the vector is empty.
            AppFile file = checkVersionResultModel.appFile.elementAt(0);
            // The update screen is shown only when the file has a non-empty url or a non-empty
            // patchURL. The "0 new Version" report is sent either way.
            if ((file != null)
                    && (((file.url != null) && (!file.url.equals("")))
                    || ((file.patchURL != null) && (!file.patchURL.equals(""))))) {
                Logger.d("NdCommplatform", "NewVersion startPage mActivity = " + Commplatform.activity);
                // The task is only posted, so the screen opens after this method has already sent
                // its report.
                Commplatform.activity.runOnUiThread(new CommplatformCheckVersionNewVersionTask(this, file));
            }
            long currentTime = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTime - startTime), "0 new Version");
        }

        @Override
        public void noNewVersion() {
            // The no-update screen opens through ProxyActivity, which gets the target class name
            // in "extra.class".
            Intent intent = new Intent();
            intent.setClass(Commplatform.appContext, ProxyActivity.class);
            intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity");
            // Android requires the new-task flag when an activity is started from a non-activity
            // context such as the application context used here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Commplatform.appContext.startActivity(intent);
            long currentTime = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTime - startTime), "0 No new Version");
        }

        @Override
        public void onCanceled(Object tag) {
            Logger.d("NdCommplatform", "checkVersion onCanceled");
            long currentTime = System.currentTimeMillis();
            // Cancel and the common interface error both report "-1", so the report cannot tell
            // them apart.
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTime - startTime), "-1");
        }

        @Override
        public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage) {
            Logger.d("NdCommplatform", "checkVersion onCommonInterfaceError");
            long currentTime = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTime - startTime), "-1");
            // Returned to the request layer after the report is sent; the create-pay handler
            // returns false for the same event.
            return true;
        }

        /**
         * Connection, HTTP and timeout errors are only logged. No timing report is sent for them.
         */
        @Override
        public void onConnectError(Object tag, int errorCode) {
            Logger.d("NdCommplatform", "checkVersion onConnectError activity = " + activity);
        }

        @Override
        public void onHttpError(Object tag, int statusCode) {
            Logger.d("NdCommplatform", "checkVersion onHttpError");
        }

        @Override
        public void onRequestTimeout(Object tag) {
            Logger.d("NdCommplatform", "checkVersion onRequestTimeout");
        }
    }
