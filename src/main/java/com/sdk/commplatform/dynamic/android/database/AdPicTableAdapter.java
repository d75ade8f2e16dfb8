/*
 * Maps AdShowModel objects to and from rows of the ad picture table through DatabaseAccess.open.
 * Insert and update share one ContentValues builder, so a new column must be added both there and
 * in queryAll. Rows come back in _id order, which under autoincrement is the order they were
 * inserted.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the ad rows of AdPicTable.
 */
public class AdPicTableAdapter {

    public static void insert(Context ctx, AdShowModel model) {
        DatabaseAccess.open(ctx).insert(ADInfo.TABLE, null, toValues(model));
    }

    /** Rewrites the row of the same picture URL (e.g. with its downloaded file path). */
    public static void update(Context ctx, AdShowModel model) {
        // Every row with this picUrl gets all six values rewritten. If no row matches, nothing is
        // inserted.
        DatabaseAccess.open(ctx).update(ADInfo.TABLE, toValues(model), ADInfo.PICURL + "=?",
                new String[]{model.picUrl});
    }

    public static void deleteAll(Context ctx) {
        // A null where clause deletes every row in the table.
        DatabaseAccess.open(ctx).delete(ADInfo.TABLE, null, null);
    }

    public static List<AdShowModel> queryAll(Context ctx) {
        List<AdShowModel> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor c = DatabaseAccess.open(ctx).query(ADInfo.TABLE, null, null, null, null, null, ADInfo.ID)) {
            while (c.moveToNext()) {
                AdShowModel m = new AdShowModel();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // column.
                m.order = c.getString(c.getColumnIndexOrThrow(ADInfo.ORDER));
                m.picUrl = c.getString(c.getColumnIndexOrThrow(ADInfo.PICURL));
                m.link = c.getString(c.getColumnIndexOrThrow(ADInfo.LINK));
                m.adType = c.getString(c.getColumnIndexOrThrow(ADInfo.ADTYPE));
                m.linkType = c.getString(c.getColumnIndexOrThrow(ADInfo.LINKTYPE));
                m.filePath = c.getString(c.getColumnIndexOrThrow(ADInfo.FILEPATH));
                list.add(m);
            }
        }
        return list;
    }

    /**
     * A null field is stored as SQL NULL, and queryAll reads it back as null.
     */
    private static ContentValues toValues(AdShowModel model) {
        ContentValues v = new ContentValues();
        v.put(ADInfo.ORDER, model.order);
        v.put(ADInfo.PICURL, model.picUrl);
        v.put(ADInfo.LINK, model.link);
        v.put(ADInfo.ADTYPE, model.adType);
        v.put(ADInfo.LINKTYPE, model.linkType);
        v.put(ADInfo.FILEPATH, model.filePath);
        return v;
    }
}
