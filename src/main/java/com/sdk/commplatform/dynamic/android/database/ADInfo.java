/*
 * Names the columns of the ad picture table and builds the SQL create statement from those same
 * constants, so each name is written only once.
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * The ad picture table: one row per ad of the init answer, with the local picture path.
 */
public class ADInfo {

    public static final String TABLE = "AdPicTable";

    public static final String ID = "_id";
    /**
     * The column is called adOrder because ORDER is an SQL keyword.
     */
    public static final String ORDER = "adOrder";
    public static final String PICURL = "picUrl";
    public static final String LINK = "link";
    public static final String ADTYPE = "adType";
    public static final String LINKTYPE = "linkType";
    public static final String FILEPATH = "filePath";

    /**
     * Produces create table AdPicTable(_id INTEGER primary key autoincrement,adOrder
     * text,...,filePath text). Every column except _id is text, including the order.
     */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(TABLE).append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(ORDER).append(" text,").append(PICURL).append(" text,")
            .append(LINK).append(" text,").append(ADTYPE).append(" text,")
            .append(LINKTYPE).append(" text,").append(FILEPATH).append(" text")
            .append(")");
}
