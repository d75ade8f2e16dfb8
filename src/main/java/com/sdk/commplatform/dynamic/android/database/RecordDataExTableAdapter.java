/*
 * Stores and reads the pay records of RecordDataTableEx, one row per event of an order, mapping
 * each RecordModelEx field to its column on write and back on read. Rows of one order are told
 * apart by type and ordered by the autoincrement _id, which the queries treat as insertion order.
 * Deletes go either by one row's _id or by the whole order.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay records of RecordDataTableEx: code is kept in threadSDKResult, payOrderId in southOrderId,
 * time in beginTime.
 */
public class RecordDataExTableAdapter {

    public static void insert(Context ctx, RecordModelEx record) {
        ContentValues v = new ContentValues();
        v.put(RecordDataInfoEx.ORDERID, record.orderId);
        v.put(RecordDataInfoEx.TYPE, record.type);
        v.put(RecordDataInfoEx.THREADSDKRESULT, record.code);
        v.put(RecordDataInfoEx.SOUTHORDERID, record.payOrderId);
        v.put(RecordDataInfoEx.BEGINTIME, record.time);
        DatabaseAccess.open(ctx).insert(RecordDataInfoEx.RECORD_DATA_TABLE, null, v);
    }

    /**
     * Returns every row of the order, lowest _id first, with _id copied into id; an order with no
     * rows gives an empty list, not null.
     */
    public static List<RecordModelEx> queryByOrderId(Context ctx, String orderId) {
        List<RecordModelEx> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor c = DatabaseAccess.open(ctx).query(RecordDataInfoEx.RECORD_DATA_TABLE, null,
                RecordDataInfoEx.ORDERID + "=?", new String[]{orderId}, null, null, RecordDataInfoEx.ID)) {
            while (c.moveToNext()) {
                RecordModelEx m = new RecordModelEx();
                m.id = c.getLong(c.getColumnIndexOrThrow(RecordDataInfoEx.ID));
                m.orderId = c.getString(c.getColumnIndexOrThrow(RecordDataInfoEx.ORDERID));
                m.type = c.getString(c.getColumnIndexOrThrow(RecordDataInfoEx.TYPE));
                m.code = c.getString(c.getColumnIndexOrThrow(RecordDataInfoEx.THREADSDKRESULT));
                m.payOrderId = c.getString(c.getColumnIndexOrThrow(RecordDataInfoEx.SOUTHORDERID));
                m.time = c.getString(c.getColumnIndexOrThrow(RecordDataInfoEx.BEGINTIME));
                list.add(m);
            }
        }
        return list;
    }

    /** The code of the order's latest "E" row (the create-pay answer), or null. */
    public static String queryThreadSDKResult(Context ctx, String orderId) {
        // Sorting by _id descending with limit 1 picks the newest "E" row. If the order has "E"
        // rows with _id 3 and 7, the code of row 7 comes back; "C" rows are never read here, and a
        // null code column also gives null.
        try (Cursor c = DatabaseAccess.open(ctx).query(RecordDataInfoEx.RECORD_DATA_TABLE,
                new String[]{RecordDataInfoEx.THREADSDKRESULT}, RecordDataInfoEx.ORDERID + "=? and "
                        + RecordDataInfoEx.TYPE + "=?", new String[]{orderId, "E"}, null, null,
                RecordDataInfoEx.ID + " desc", "1")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static void deleteById(Context ctx, long id) {
        DatabaseAccess.open(ctx).delete(RecordDataInfoEx.RECORD_DATA_TABLE, RecordDataInfoEx.ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Removes all rows of the order, of every type, while deleteById removes a single row.
     */
    public static void deleteByOrderId(Context ctx, String orderId) {
        DatabaseAccess.open(ctx).delete(RecordDataInfoEx.RECORD_DATA_TABLE, RecordDataInfoEx.ORDERID + "=?",
                new String[]{orderId});
    }
}
