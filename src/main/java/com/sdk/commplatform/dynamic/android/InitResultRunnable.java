/*
 * Reports the outcome of initialisation. A result code of -1 finishes the registered init callback
 * with 2, if one is set; any other non-empty code goes to the owner's resultToast together with
 * that callback. In every case the time since Commplatform.initStartTime is reported under the
 * init action path.
 */
package com.sdk.commplatform.dynamic.android;

import android.text.TextUtils;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 初始化结果回调
 *
 */
class InitResultRunnable implements Runnable {

    private final Commplatform owner;

    private final String resultCode;

    InitResultRunnable(Commplatform owner, String resultCode) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if ("-1".equals(resultCode)) {
            if (Commplatform.initCallback != null) {
                Logger.d("NdCommplatform", "initCallback cb != null ");
                Commplatform.initCallback.finishInitProcess(2);
            }
        } else {
            if (!TextUtils.isEmpty(resultCode)) {
                // Non-empty codes other than -1 must be numeric here, or parseInt throws and the
                // timing report below is never sent.
                owner.resultToast(Integer.parseInt(resultCode), Commplatform.initCallback);
            }
        }

        long endTime = System.currentTimeMillis();
        // A null code is reported as the text "null", because String.valueOf turns a null
        // reference into that string.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(endTime - Commplatform.initStartTime), String.valueOf(resultCode));
    }

}
