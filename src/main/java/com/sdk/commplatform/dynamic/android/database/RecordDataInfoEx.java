/*
 * Names the payment-record table RecordDataTableEx and its columns, and builds the statement that
 * creates it, which the database helper runs when it creates or upgrades the schema. The _id
 * column is an autoincrement integer primary key, and the thirteen other columns are all declared
 * as text.
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * 与支付相关的数据
 */
public class RecordDataInfoEx {

	public static final String RECORD_DATA_TABLE = "RecordDataTableEx";

	public static final String ID = "_id";
	public static final String TYPE = "type";
	public static final String BEGINTIME = "beginTime";
	public static final String IMSI = "imsi";
	public static final String ICCID = "iccid";
	public static final String PAYRESULT = "payResult";
	public static final String TRANSACTIONID = "transactionId";
	public static final String ORDERID = "orderId";
	public static final String THREADSDKRESULT = "threadSDKResult";
	public static final String CALLBACKRESULT = "callbackResult";
	public static final String SOUTHORDERID = "southOrderId";
	public static final String DATARESULT = "dataResult";
	public static final String PORTALONERESULT = "portalResult";
	public static final String SENDMESSAGERESULT = "sendMessageResult";

	/**
	 * Callers turn this into SQL with toString(). UserDBOpenHelper runs it only in onCreate and in
	 * upgradeTo6, so a column added here reaches fresh installs and databases upgraded from
	 * version 5 or below, but not a file already at version 6 unless a later upgrade step is
	 * added.
	 */
	public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
			.append("create table ").append(RECORD_DATA_TABLE).append("(")
			.append(ID).append(" INTEGER primary key autoincrement,")
			.append(TYPE).append(" text,").append(BEGINTIME).append(" text,")
			.append(IMSI).append(" text,").append(ICCID).append(" text,")
			.append(PAYRESULT).append(" text,").append(TRANSACTIONID)
			.append(" text,").append(ORDERID).append(" text,")
			.append(THREADSDKRESULT).append(" text,").append(CALLBACKRESULT)
			.append(" text,").append(SOUTHORDERID).append(" text,")
			.append(DATARESULT).append(" text,").append(PORTALONERESULT).append(" text,").append(SENDMESSAGERESULT).append(" text")
			.append(")");
}
