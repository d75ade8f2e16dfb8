/*
 * Runnable that holds a successful check-pay result until the UI thread runs it. It then hands
 * that result and the callback's listener to Commplatform.notifyOrderCheckResult.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class CommplatformCheckPaySuccessTask implements Runnable {

    final CommplatformCheckPayCallback outer;
    final CheckPayResultModel model;

    CommplatformCheckPaySuccessTask(CommplatformCheckPayCallback callback, CheckPayResultModel model) {
        this.outer = callback;
        this.model = model;
    }

    @Override
    public void run() {
        this.outer.outer.notifyOrderCheckResult(this.outer.listener, this.model);
    }
}
