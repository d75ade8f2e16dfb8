/*
 * Holds the column names and SQL for ExtSDKTable: the current create statement, the older create
 * statement without appSecret, and the ALTER that adds appSecret to a table made the older way.
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * The table of external SDK settings from the init answer. CREATE_TABLE_STR_ is the table as version 4
 * created it, before ALTER (step to version 5) added appSecret; CREATE_TABLE_STR is the current table.
 */
public class ExtSDKDataInfo {

    public static final String TABLE = "ExtSDKTable";

    public static final String ID = "_id";
    public static final String PROVIDERID = "providerId";
    public static final String APPID = "appid";
    public static final String APPSECRET = "appSecret";

    public static final StringBuffer CREATE_TABLE_STR_ = new StringBuffer()
            .append("create table ").append(TABLE).append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(PROVIDERID).append(" text,").append(APPID).append(" text")
            .append(")");

    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
            .append("create table ").append(TABLE).append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(PROVIDERID).append(" text,").append(APPID).append(" text,")
            .append(APPSECRET).append(" text")
            .append(")");

    /**
     * After ALTER runs on a table made from CREATE_TABLE_STR_, its columns _id, providerId, appid
     * and appSecret match CREATE_TABLE_STR, so both paths end with the same table.
     */
    public static final StringBuffer ALTER = new StringBuffer()
            .append("alter table ").append(TABLE).append(" add column ").append(APPSECRET).append(" text");
}
