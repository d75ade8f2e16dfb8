/*
 * Builds a RecordModelEx for one pay event of an order and stores it through
 * RecordDataExTableAdapter. Each record is stamped with the current time in milliseconds as a
 * decimal string.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;

/**
 * Writes the pay records of one order: "E" with the create-pay code, "C" with the pay order id.
 */
public class RecordDataExUtils {

    public static void recordNumberE(Context ctx, String code, String orderId) {
        record(ctx, orderId, "E", code, null);
    }

    public static void recordNumberC(Context ctx, String payOrderId, String orderId) {
        record(ctx, orderId, "C", null, payOrderId);
    }

    /**
     * Each call inserts a new row, so repeating a call for the same order adds a second row rather
     * than replacing the first.
     */
    private static void record(Context ctx, String orderId, String type, String code, String payOrderId) {
        RecordModelEx m = new RecordModelEx();
        m.orderId = orderId;
        m.type = type;
        m.code = code;
        m.payOrderId = payOrderId;
        m.time = String.valueOf(System.currentTimeMillis());
        RecordDataExTableAdapter.insert(ctx, m);
    }
}
