/*
 * Runnable that delivers a failed pay result to the listener on the UI thread with code -18003,
 * passing the parsed PayResult rather than null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.PayResult;

class CommplatformUniPayFailTask implements Runnable {
    final CommplatformUniPayCallback outer;
    final PayResult result;

	CommplatformUniPayFailTask(CommplatformUniPayCallback callback, PayResult result) {
	    this.outer = callback;
	    this.result = result;
	}

	public void run() {
		this.outer.listener.callback(-18003, this.result);
	}

}
