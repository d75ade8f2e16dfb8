/*
 * Sends the type and the rows as one recordData request, with the rows turned into a single JSON
 * array string, then routes the answer by its code.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Uploads record rows of one type ("online", "ex" or "report") as a JSON array of objects; the answer gives the count kept.
 */
public class RecordDataHttpAdapter {

    public static void send(String type, List<Map<String, String>> rows, RecordDataCallback cb) {
        // Each row map becomes one JSON object in the array, so an empty list is sent as "[]".
        HttpRequest.send("recordData", HttpRequest.params("type", type, "rows", new JSONArray(rows).toString()), cb, (code, xml) -> {
            // Only code 0 counts as success; any other code goes to recordDataFailed together with
            // the answer's errorMsg text.
            if (code == 0) {
                cb.recordDataSuccess(XmlModelParser.text(xml, "count"));
            } else {
                cb.recordDataFailed(code, XmlModelParser.text(xml, "errorMsg"));
            }
        });
    }
}
