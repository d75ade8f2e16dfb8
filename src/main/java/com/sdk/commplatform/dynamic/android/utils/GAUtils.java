/*
 * Wraps one GoogleTracker that is built on first use from the SDK resources. Every method goes
 * through tracker(), so whichever of them is called first creates the tracker.
 */
package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.GoogleTracker;

/**
 * Hands the SDK's statistics events to GoogleTracker, which decides what is sent.
 */
public class GAUtils {

    private static GoogleTracker tracker;

    /**
     * Synchronized so that threads calling at the same time share one tracker.
     */
    private static synchronized GoogleTracker tracker() {
        if (tracker == null) {
            tracker = new GoogleTracker(Commplatform.getInstance().getSdkResources());
        }
        return tracker;
    }

    /** Called at init: turns on crash reports and tags the channel. */
    public static void setChannel(String channel) {
        tracker().setCrashReportEnabled(Commplatform.getInstance().getSdkResources(), true);
        tracker().setCustomDimension(1, channel);
    }

    public static void submitEvent(String category, String action) {
        // The label and the last argument are passed as null.
        tracker().tagEvent(category, action, null, null);
    }

    public static void submitEvent(String category, String action, String label) {
        tracker().tagEvent(category, action, label, null);
    }
}
