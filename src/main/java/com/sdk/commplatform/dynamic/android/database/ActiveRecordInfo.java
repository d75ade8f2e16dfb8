/*
 * Holds the table name, the column names and the create statement, which comes out as create table
 * ActiveRecordTable(_id INTEGER primary key autoincrement,time text).
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * The active-record table (times the SDK was active).
 */
public class ActiveRecordInfo {

    public static final String TABLE = "ActiveRecordTable";

    public static final String ID = "_id";
    /**
     * Each time is kept as text, not as a number.
     */
    public static final String TIME = "time";

    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(TABLE).append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(TIME).append(" text")
            .append(")");
}
