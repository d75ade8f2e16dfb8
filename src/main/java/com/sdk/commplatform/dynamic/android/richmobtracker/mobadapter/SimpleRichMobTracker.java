/*
 * Abstract base that fixes the calls every statistics tracker offers: settings such as app
 * version, user id and custom dimensions, and tags for events, screens, timings, caught exceptions
 * and transactions. Only setLogEnabled has a body, and it does nothing.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;

/**
 * Base of the statistics trackers: the calls a tracker implements.
 */
public abstract class SimpleRichMobTracker {

    /** Whether statistics may be sent. */
    protected abstract boolean checkStatistics();

    /** No tracker reads the switch: the log goes through RichMobLogger either way. */
    public void setLogEnabled(boolean enabled) {
    }

    /**
     * None of the abstract methods has a default, so a concrete tracker must implement all of
     * them, including checkStatistics.
     */
    public abstract void setAppVersion(String version);

    public abstract void setCrashReportEnabled(Context context, boolean enabled);

    public abstract void setCustomDimension(int index, String msg);

    public abstract void setCustomMetric(int index, String msg);

    public abstract void setUserId(String userId);

    public abstract void tagCaughtException(Context context, Exception exception, Boolean fatal);

    public abstract void tagEvent(String category, String action, String label, Long value);

    public abstract void tagScreen(String screenName);

    public abstract void tagTiming(String category, Long intervalInMilliseconds, String name, String label);

    public abstract void tagTransaction(String transactionId, String affiliation, Double revenue, Double tax,
            Double shipping, String currencyCode);

    public abstract void tagTransactionItem(String transactionId, String name, String sku, String category,
            Double price, Long quantity, String currencyCode);
}
