/*
 * Both public methods lead into one insert that adds a row to RecordDataTable2Adapter under a
 * fixed name. An Exception from the insert is logged and not rethrown, so a failed record never
 * interrupts the pay flow that called it.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Keeps the timing reports of the requests (rows of RecordDataTable2Adapter); Commplatform uploads them.
 */
public class RecordDataUtil {

    /** A request's timing, kept under the name "report". The second argument is unused. */
    public static void reportData(Context ctx, Object unused, String action, String elapsed, String result) {
        // action goes in as the request path, for example "/tpf/i/pay.action".
        insert(ctx, "report", action, elapsed, result);
    }

    /** A direct-pay step's timing, kept under the name "directpay". The second argument is unused. */
    public static void reportData2(Context ctx, Object unused, String event, String elapsed, String operDesc) {
        insert(ctx, "directpay", event, elapsed, operDesc);
    }

    /**
     * The values are stored as given: elapsed stays text, such as "1500", and result stays text,
     * such as "-1".
     */
    private static void insert(Context ctx, String name, String action, String elapsed, String result) {
        try {
            RecordDataTable2Adapter.insert(ctx, name, action, elapsed, result);
        } catch (Exception e) {
            Logger.e("NdCommplatform", "RecordDataUtil insert, e = ", e);
        }
    }
}
