/*
 * Checks that UserDBOpenHelper brings gamesdk.db to the same schema whatever version it finds.
 * open() lays out an older file with plain SQLite calls, stamps its version, lets the helper open
 * it, then reads back every table with its column names and types. The test compares a fresh
 * install with upgrades from version 1 and from version 5.
 */
package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UserDBOpenHelperTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Tables and their columns after the SDK's helper opens gamesdk.db, laid out first at version `from` by `ddl`. */
    private Map<String, List<String>> open(int from, StringBuffer... ddl) {
        // Deleting first makes each call independent of the one before; with from 0 the file stays
        // absent, so the helper starts from nothing.
        ctx.deleteDatabase("gamesdk.db");
        if (from > 0) {
            SQLiteDatabase old = ctx.openOrCreateDatabase("gamesdk.db", Context.MODE_PRIVATE, null);
            for (StringBuffer sql : ddl) {
                old.execSQL(sql.toString());
            }
            // The stamped version is what the helper finds when it opens the file; once the helper
            // has opened it, the version must read 6.
            old.setVersion(from);
            old.close();
        }
        UserDBOpenHelper helper = new UserDBOpenHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, List<String>> tables = new TreeMap<>();
        // Leaves out SQLite's internal tables and Android's android_metadata, so only the helper's
        // own tables are compared.
        try (Cursor t = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite_%'"
                + " and name != 'android_metadata'", null)) {
            while (t.moveToNext()) {
                List<String> columns = new ArrayList<>();
                try (Cursor c = db.rawQuery("pragma table_info(" + t.getString(0) + ")", null)) {
                    while (c.moveToNext()) {
                        columns.add(c.getString(1) + " " + c.getString(2));
                    }
                }
                tables.put(t.getString(0), columns);
            }
        }
        assertEquals(6, db.getVersion());
        helper.close();
        return tables;
    }

    @Test
    public void upgradesFromOneAndFiveReachTheFreshSchema() {
        Map<String, List<String>> fresh = open(0);
        assertEquals(Set.of(ADInfo.TABLE, ActiveRecordInfo.TABLE, RecordDataInfo.TABLE, RecordDataInfo2.TABLE,
                ServiceDataInfo.SKU_TABLE, ExtSDKDataInfo.TABLE, RecordDataInfoEx.RECORD_DATA_TABLE), fresh.keySet());
        assertTrue(fresh.get(RecordDataInfo2.TABLE).contains("time TEXT"));
        assertTrue(fresh.get(ExtSDKDataInfo.TABLE).contains("appSecret TEXT"));

        // A hand-written version-1 layout, including a two-column ad table, must end up equal to
        // the fresh schema.
        assertEquals(fresh, open(1, new StringBuffer("create table AdPicTable(_id INTEGER primary key, picUrl text)"),
                ActiveRecordInfo.CREATE_TABLE_STR, RecordDataInfo.CREATE_TABLE_STR));
        // Version 5 is rebuilt from the helper's own DDL, its ALTER statements included.
        assertEquals(fresh, open(5, ADInfo.CREATE_TABLE_STR, ActiveRecordInfo.CREATE_TABLE_STR,
                RecordDataInfo.CREATE_TABLE_STR, RecordDataInfo2.CREATE_TABLE_STR, RecordDataInfo2.ALTER,
                ServiceDataInfo.CREATE_SKU_TABLE, ExtSDKDataInfo.CREATE_TABLE_STR_, ExtSDKDataInfo.ALTER));
    }
}
