/*
 * Writes the providerId and appid of an ExtSDKInfo to ExtSDKTable through the shared database, and
 * delete empties that table. Calling delete before insert therefore leaves exactly one row.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;

/**
 * Keeps the external SDK settings of the last init answer.
 */
public class ExtSDKDataAdapter {

    public static void delete(Context ctx) {
        DatabaseAccess.open(ctx).delete(ExtSDKDataInfo.TABLE, null, null);
    }

    public static void insert(Context ctx, ExtSDKInfo info) {
        ContentValues v = new ContentValues();
        v.put(ExtSDKDataInfo.PROVIDERID, info.providerId);
        v.put(ExtSDKDataInfo.APPID, info.appid);
        DatabaseAccess.open(ctx).insert(ExtSDKDataInfo.TABLE, null, v);
    }
}
