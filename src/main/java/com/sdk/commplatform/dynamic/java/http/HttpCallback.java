/*
 * Error outcomes that HttpRequest.send reports on its worker thread, with the action name as the
 * tag.
 */
package com.sdk.commplatform.dynamic.java.http;

/**
 * The outcomes that every request shares; each operation's callback adds its own.
 */
public interface HttpCallback {

    void onCanceled(Object tag);

    boolean onCommonInterfaceError(Object tag, int code, String msg);

    void onConnectError(Object tag, int code);

    void onHttpError(Object tag, int code);

    void onRequestTimeout(Object tag);
}
