/*
 * Implements the active record callback with empty bodies, so success, failure, timeout, cancel,
 * connection and HTTP errors are all dropped, and the constructor ignores its Commplatform
 * argument.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;

/**
 * Ignores every active record result.
 */
class CommplatformActiveRecordListener implements ActiveRecordCallback{

	@Override
	public void ActiveRecordSuccess(String message) {
		
	}
	
	@Override
	public void ActiveRecordFail(int result, String message) {
		
	}

	CommplatformActiveRecordListener(Commplatform commplatform) {

	}

	@Override
	public void onRequestTimeout(Object tag) {
	}

	@Override
	public void onCanceled(Object tag) {
		
	}

	@Override
	public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
		// This is the only common-error handler in these callbacks that returns false rather than
		// true.
		return false;
	}

	@Override
	public void onConnectError(Object tag, int errorCode) {
		
	}

	@Override
	public void onHttpError(Object tag, int errorCode) {
		
	}

}
