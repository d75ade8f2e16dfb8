/*
 * Opens the gamesdk.db SQLite database at schema version 6 and keeps its tables in step with that
 * version. A fresh file runs onCreate, which builds every table directly. A file with a lower
 * stored version runs onUpgrade instead, which chains the upgradeToN steps from the stored version
 * up to 6. Each step runs DDL strings held by the table classes in this package.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.commplatform.dynamic.java.log.Logger;

public class UserDBOpenHelper extends SQLiteOpenHelper {

    private static final String logTag = "UserDBOpenHelper";

    public UserDBOpenHelper(Context context) {
        // The framework compares 6 with the version stored in the file. Raising it without a
        // matching new case in onUpgrade and a matching line in onCreate would leave upgraded and
        // fresh databases with different schemas.
        this(context, "gamesdk.db", null, 6);
        Logger.d(logTag, "new UserDBOpenHelper");
    }

    public UserDBOpenHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 扩展表的预留入口，目前为空
     * 
     * @param db
     */
    private void createExtraTables(SQLiteDatabase db) {

    }

    private void upgradeTo2(SQLiteDatabase db) {
        Logger.d(logTag, "UpdateTo2 db.execSQL(ADInfo.CREATE_TABLE_STR.toString())");
        // Drops any existing AdPicTable before creating the ADInfo table.
        db.execSQL("drop table if exists AdPicTable");
        db.execSQL(ADInfo.CREATE_TABLE_STR.toString());
    }

    private void upgradeTo3(SQLiteDatabase db) {
        Logger.d(logTag, "Update2To3 db.execSQL(RECORD_DATA_TABLE2.CREATE_TABLE_STR.toString())");
        // Runs the same statements in the same order as onCreate does for these tables, so
        // upgraded and fresh databases end up alike.
        db.execSQL(RecordDataInfo2.CREATE_TABLE_STR.toString());
        
        Logger.d(logTag, "Update2To3 db.execSQL(PTInfo.CREATE_SKU_TABLE.toString())");
        db.execSQL(RecordDataInfo2.ALTER.toString());
        
        db.execSQL(ServiceDataInfo.CREATE_SKU_TABLE.toString());
    }
    
    private void upgradeTo4(SQLiteDatabase db) {
        Logger.d(logTag, "Update3To4 db.execSQL(ExtSDKDataInfo.CREATE_TABLE_STR.toString())");
        db.execSQL(ExtSDKDataInfo.CREATE_TABLE_STR_.toString());
    }
    
    private void upgradeTo5(SQLiteDatabase db) {
        Logger.d(logTag, "Update4To5 ExtSDKDataInfo.ALTER.toString()");
        db.execSQL(ExtSDKDataInfo.ALTER.toString());
    }
    
    private void upgradeTo6(SQLiteDatabase db) {
        Logger.d(logTag, "Update5To6 ExtSDKDataInfo.ALTER.toString()");
        db.execSQL(RecordDataInfoEx.CREATE_TABLE_STR.toString());
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db) {
        Logger.d(logTag, "onCreate");
        db.execSQL(ADInfo.CREATE_TABLE_STR.toString());
        db.execSQL(ActiveRecordInfo.CREATE_TABLE_STR.toString());
        db.execSQL(RecordDataInfo.CREATE_TABLE_STR.toString());
        db.execSQL(RecordDataInfo2.CREATE_TABLE_STR.toString());
        db.execSQL(RecordDataInfo2.ALTER.toString());
        db.execSQL(ServiceDataInfo.CREATE_SKU_TABLE.toString());
        db.execSQL(ExtSDKDataInfo.CREATE_TABLE_STR.toString());
        db.execSQL(RecordDataInfoEx.CREATE_TABLE_STR.toString());
        createExtraTables(db);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(logTag, "onUpgrade oldVersion = " + oldVersion);
        Logger.d(logTag, "onUpgrade newVersion = " + newVersion);
        // 逐级升级：从旧版本起依次执行之后的每一步
        switch (oldVersion) {
            case 1:
                upgradeTo2(db);
            case 2:
                upgradeTo3(db);
            case 3:
                upgradeTo4(db);
            case 4:
                upgradeTo5(db);
            case 5:
                upgradeTo6(db);
            default:
                break;
        }
    }

}
