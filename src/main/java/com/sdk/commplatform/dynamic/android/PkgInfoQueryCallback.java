/*
 * Answers a bundle-info query. Success passes (0, list) and failure passes (-1, null) to the
 * listener: on the owning Activity's UI thread when the given context is an Activity, and on the
 * calling thread otherwise. Success, failure, cancel and common interface errors report the time
 * since startTime under the queryBundle action path. Connect, HTTP and timeout errors only answer
 * the listener, directly on the calling thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

/**
 * 查询捆绑包信息回调
 *
 */
class PkgInfoQueryCallback implements GetPkgInfoCallback {

    private final Commplatform owner;

    /**
     * Taken when the query starts; each report subtracts it from the current time to give the
     * duration in milliseconds.
     */
    private final long startTime;

    private final Context context;

    private final CallbackListener listener;

    PkgInfoQueryCallback(Commplatform owner, CallbackListener listener, long startTime,
            Context context) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public void getPkgInfoFail() {
        // Here the report is sent before the listener is scheduled, so the duration excludes the
        // listener, unlike onCanceled below.
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext,
                null, "/tpf/i/queryBundle.action", String.valueOf(endTime - startTime), "-1");
        // Only an Activity offers runOnUiThread; for any other context the answer runs on
        // whichever thread delivered the result.
        if (context instanceof Activity) {
            Activity activity = owner.getActivity(context);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.callback(-1, null);
                }
            });
        } else {
            listener.callback(-1,
                    null);
        }
    }

    @Override
    public void getPkgInfoSuccess(final BundleList<BundleInfo> ls) {
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext,
                null, "/tpf/i/queryBundle.action", String.valueOf(endTime - startTime), "0");
        if (context instanceof Activity) {
            Activity activity = owner.getActivity(context);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.callback(
                            0,
                            ls);
                }
            });
        } else {
            listener.callback(0,
                    ls);
        }
    }

    @Override
    public void onCanceled(Object arg0) {
        // The cancel and error paths call the listener directly, even when the context is an
        // Activity.
        listener.callback(-1,
                null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext,
                null, "/tpf/i/queryBundle.action", String.valueOf(endTime - startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object arg0, int code,
                                          String message) {
        listener.callback(-1,
                null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext,
                null, "/tpf/i/queryBundle.action", String.valueOf(endTime - startTime), Integer.toString(code));
        return true;
    }

    @Override
    public void onConnectError(Object arg0, int code) {
        listener.callback(-1,
                null);
    }

    @Override
    public void onHttpError(Object arg0, int code) {
        listener.callback(-1,
                null);
    }

    @Override
    public void onRequestTimeout(Object arg0) {
        listener.callback(-1,
                null);
    }

}
