/*
 * Keeps timing-report rows in RecordDataTable2, each tagged with a name, and returns them per name
 * in insertion order. A caller reads a batch with queryByName, then removes exactly that batch
 * with deleteOldest by passing the list size. Rows inserted in between have higher _id values and
 * survive.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The timing-report rows of RecordDataUtil, grouped by name ("report", "directpay").
 */
public class RecordDataTable2Adapter {

    /**
     * Stamps each row with the current time in milliseconds as text, so callers pass only name,
     * action, elapsed and result.
     */
    public static void insert(Context ctx, String name, String action, String elapsed, String result) {
        ContentValues v = new ContentValues();
        v.put(RecordDataInfo2.NAME, name);
        v.put(RecordDataInfo2.ACTION, action);
        v.put(RecordDataInfo2.ELAPSED, elapsed);
        v.put(RecordDataInfo2.RESULT, result);
        v.put(RecordDataInfo2.TIME, String.valueOf(System.currentTimeMillis()));
        DatabaseAccess.open(ctx).insert(RecordDataInfo2.TABLE, null, v);
    }

    /** The rows of one name, oldest first, each as column name to value (without _id). */
    public static List<Map<String, String>> queryByName(Context ctx, String name) {
        List<Map<String, String>> list = new ArrayList<>();
        try (Cursor c = DatabaseAccess.open(ctx).query(RecordDataInfo2.TABLE, null, RecordDataInfo2.NAME + "=?",
                new String[]{name}, null, null, RecordDataInfo2.ID)) {
            while (c.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (String col : new String[]{RecordDataInfo2.NAME, RecordDataInfo2.ACTION, RecordDataInfo2.ELAPSED,
                        RecordDataInfo2.RESULT, RecordDataInfo2.TIME}) {
                    row.put(col, c.getString(c.getColumnIndexOrThrow(col)));
                }
                list.add(row);
            }
        }
        return list;
    }

    /** The oldest count rows of one name: those queryByName gave, when count is the size of its list. */
    public static void deleteOldest(Context ctx, String name, int count) {
        // The subquery picks the count lowest _id values of the name. With rows 4, 5, 9 and 12 and
        // count 3, rows 4, 5 and 9 go and 12 stays; a count of 0 deletes nothing.
        DatabaseAccess.open(ctx).delete(RecordDataInfo2.TABLE, RecordDataInfo2.ID + " in (select " + RecordDataInfo2.ID
                + " from " + RecordDataInfo2.TABLE + " where " + RecordDataInfo2.NAME + "=? order by " + RecordDataInfo2.ID
                + " limit ?)", new String[]{name, String.valueOf(count)});
    }
}
