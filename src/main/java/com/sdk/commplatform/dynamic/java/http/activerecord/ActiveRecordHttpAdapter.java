/*
 * Sends the parameterless activeRecord request and splits on the result code: 0 goes to
 * ActiveRecordSuccess and any other code to ActiveRecordFail.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;

import java.util.Collections;

/**
 * Active-record heartbeat request.
 */
public class ActiveRecordHttpAdapter {

    public static void activeRecord(ActiveRecordCallback cb) {
        HttpRequest.send("activeRecord", Collections.emptyMap(), cb, (code, xml) -> {
            // Read before branching so that both outcomes carry the errorMsg text, which is null
            // when the element is absent.
            String message = XmlModelParser.text(xml, "errorMsg");
            if (code == 0) {
                cb.ActiveRecordSuccess(message);
            } else {
                cb.ActiveRecordFail(code, message);
            }
        });
    }
}
