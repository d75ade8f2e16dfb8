/*
 * Sends debug and error lines to Logger under the fixed tag RichMobTracker, so all tracker output
 * shares one tag.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.util;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * The tracker's log.
 */
public class RichMobLogger {

    private static final String TAG = "RichMobTracker";

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }
}
