/*
 * Holds the column names and SQL for RecordDataTable2: CREATE_TABLE_STR makes the table without
 * the time column, and ALTER adds time afterwards.
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * The timing-report table (rows of RecordDataUtil); ALTER adds the time column.
 */
public class RecordDataInfo2 {

    public static final String TABLE = "RecordDataTable2";

    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String ACTION = "action";
    public static final String ELAPSED = "elapsed";
    public static final String RESULT = "result";
    public static final String TIME = "time";

    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(TABLE).append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(NAME).append(" text,").append(ACTION).append(" text,")
            .append(ELAPSED).append(" text,").append(RESULT).append(" text")
            .append(")");

    /**
     * RecordDataTable2Adapter.queryByName reads time with getColumnIndexOrThrow, which throws when
     * the column is absent. ALTER must therefore have run on the table before that call.
     */
    public static final StringBuffer ALTER = new StringBuffer()
            .append("alter table ").append(TABLE).append(" add column ").append(TIME).append(" text");
}
