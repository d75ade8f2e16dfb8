/*
 * Holds the column names and create statement of RecordDataTable, whose rows
 * RecordDataTableAdapter writes and reads. All three time columns are text, so values are kept as
 * the strings passed in.
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * The online-time table: spans from beginTime to endTime, with the next day's boundary.
 */
public class RecordDataInfo {

    public static final String TABLE = "RecordDataTable";

    public static final String ID = "_id";
    public static final String BEGINTIME = "beginTime";
    public static final String ENDTIME = "endTime";
    public static final String NEXTDAY = "nextDay";

    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(TABLE).append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(BEGINTIME).append(" text,").append(ENDTIME).append(" text,")
            .append(NEXTDAY).append(" text")
            .append(")");
}
