/*
 * Gives every adapter of the package the writable database of one shared UserDBOpenHelper. The
 * helper is built lazily and built again when a call arrives with a different application context.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One shared UserDBOpenHelper for the adapters of this package (reopened when the application changes).
 */
final class DatabaseAccess {

    private static UserDBOpenHelper helper;
    private static Context appContext;

    /**
     * Synchronized so two threads never both build a helper; only the application context is kept,
     * never the context passed in.
     */
    static synchronized SQLiteDatabase open(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (helper == null || app != appContext) {
            helper = new UserDBOpenHelper(app);
            appContext = app;
        }
        return helper.getWritableDatabase();
    }
}
