/*
 * Runnable that delivers a successful pay result to the listener on the UI thread with code 0 and
 * the PayResult parsed in operationSuccess.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.PayResult;

class CommplatformUniPaySuccessTask implements Runnable {
 
    final CommplatformUniPayCallback outer;
    final PayResult result;
	CommplatformUniPaySuccessTask(CommplatformUniPayCallback callback, PayResult result) {
	    this.outer = callback;
	    this.result = result;
	}

	public void run() {
		this.outer.listener.callback(0, this.result);
	}

}
