/*
 * Holds the column names and create statement of SkuTable: one row per product with its productId
 * and price, both kept as text, keyed by an autoincrement _id.
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * The product (SKU) table.
 */
public class ServiceDataInfo {

    public static final String SKU_TABLE = "SkuTable";

    public static final String ID = "_id";
    public static final String PRODUCTID = "productId";
    public static final String PRICE = "price";

    public static final StringBuffer CREATE_SKU_TABLE = new StringBuffer()
            .append("create table ").append(SKU_TABLE).append("(")
            .append(ID).append(" INTEGER primary key autoincrement,")
            .append(PRODUCTID).append(" text,").append(PRICE).append(" text")
            .append(")");
}
