/*
 * Sends orderId and requestParam as one rptPayResult request and reads the answer's nonce for both
 * outcomes.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;

/**
 * Reports a pay result to the server; the answer carries a new nonce (hex). 9997 asks the client to send again.
 */
public class RptPayResultHttpAdapter {

    /**
     * Callers compare this with the resultCode given to rptPayResultFailed; the adapter itself
     * never branches on it.
     */
    public static final int ERROR_CODE_9997 = 9997;

    public static void rptPayResult(String orderId, String requestParam, RptPayResultCallback cb) {
        HttpRequest.send("rptPayResult", HttpRequest.params("orderId", orderId, "requestParam", requestParam), cb, (code, xml) -> {
            // Any non-zero code, 9997 included, goes to the failure method, and the nonce is still
            // read from the answer.
            if (code == 0) {
                cb.rptPayResultSuccess(XmlModelParser.text(xml, "nonce"));
            } else {
                cb.rptPayResultFailed(XmlModelParser.text(xml, "nonce"), code);
            }
        });
    }
}
