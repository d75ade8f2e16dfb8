/*
 * Stores online-time spans in RecordDataTable as RecordModel rows of begin, end and next-day text.
 * insert adds a span, and update stretches the newest row when it ends exactly where the new span
 * begins. getLastRecord and queryAll read rows back through one query helper that fills id from
 * _id, and delete empties the table.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The online-time rows written by the record timer.
 */
public class RecordDataTableAdapter {

    public static void insert(Context ctx, RecordModel record) {
        ContentValues v = new ContentValues();
        v.put(RecordDataInfo.BEGINTIME, record.beginTime);
        v.put(RecordDataInfo.ENDTIME, record.endTime);
        v.put(RecordDataInfo.NEXTDAY, record.nextDay);
        DatabaseAccess.open(ctx).insert(RecordDataInfo.TABLE, null, v);
    }

    /** Extends the last row, the one that ends where record begins, to record's end. */
    public static void update(Context ctx, RecordModel record) {
        ContentValues v = new ContentValues();
        v.put(RecordDataInfo.ENDTIME, record.endTime);
        v.put(RecordDataInfo.NEXTDAY, record.nextDay);
        // Both conditions must hold. If the newest row's endTime differs from record.beginTime, no
        // row changes and no error is raised. For example, a newest row ending at "100" takes the
        // endTime and nextDay of a record beginning at "100". The values are compared as text.
        DatabaseAccess.open(ctx).update(RecordDataInfo.TABLE, v, RecordDataInfo.ID + "=(select max(" + RecordDataInfo.ID
                + ") from " + RecordDataInfo.TABLE + ") and " + RecordDataInfo.ENDTIME + "=?", new String[]{record.beginTime});
    }

    public static void delete(Context ctx) {
        DatabaseAccess.open(ctx).delete(RecordDataInfo.TABLE, null, null);
    }

    /** The newest row, or null when there is none. */
    public static RecordModel getLastRecord(Context ctx) {
        List<RecordModel> list = query(ctx, RecordDataInfo.ID + " desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<RecordModel> queryAll(Context ctx) {
        return query(ctx, RecordDataInfo.ID, null);
    }

    /**
     * A null limit returns all rows. orderBy picks oldest first (_id) or newest first (_id desc),
     * so getLastRecord reads one row and queryAll reads every row.
     */
    private static List<RecordModel> query(Context ctx, String orderBy, String limit) {
        List<RecordModel> list = new ArrayList<>();
        try (Cursor c = DatabaseAccess.open(ctx).query(RecordDataInfo.TABLE, null, null, null, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                RecordModel m = new RecordModel(c.getString(c.getColumnIndexOrThrow(RecordDataInfo.BEGINTIME)),
                        c.getString(c.getColumnIndexOrThrow(RecordDataInfo.ENDTIME)),
                        c.getString(c.getColumnIndexOrThrow(RecordDataInfo.NEXTDAY)));
                m.id = c.getLong(c.getColumnIndexOrThrow(RecordDataInfo.ID));
                list.add(m);
            }
        }
        return list;
    }
}
