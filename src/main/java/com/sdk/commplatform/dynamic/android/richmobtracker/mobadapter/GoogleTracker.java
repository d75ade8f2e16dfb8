/*
 * Implements the SimpleRichMobTracker analytics methods, most of them gated on checkStatistics.
 * That method returns false in this class, so the gated calls do nothing. The working part is
 * crash reporting: setCrashReportEnabled installs a GAErrorHandler as the process-wide default
 * uncaught-exception handler. That handler writes the failure's stack trace and its causes, then
 * passes the exception on to the handler it replaced. Disabling crash reporting restores that
 * earlier handler.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GoogleTracker extends com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.SimpleRichMobTracker {
    /**
     * Non-null only while crash reporting is enabled. It is read and replaced under the tracker's
     * lock in setCrashReportEnabled.
     */
    GAErrorHandler errorHandler;

    public GoogleTracker(Context context) {
        super();
    }

    public GoogleTracker(Context context, String app) {
    }

    /**
     * Returns the GOOGLE_APPKEY string from the application's manifest meta-data, or null. A
     * missing package, a missing meta-data bundle or a missing key all end in a debug log and
     * null, never a thrown exception.
     */
    private static String readAppKey(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo != null) {
                String appKey = applicationInfo.metaData.getString("GOOGLE_APPKEY");
                if(appKey != null) {
                    return appKey;
                }

                RichMobLogger.d("Could not read APPKEY meta-data from AndroidManifest.xml.");
            }
        }
        catch(Exception e) {
            RichMobLogger.d("Could not read APPKEY meta-data from AndroidManifest.xml.");
        }

        return null;
    }

    @Override
    protected boolean checkStatistics() {
        return false;
    }

    @Override
    public void setAppVersion(String version) {
        if(this.checkStatistics()) {
            if(version == null) {
                return;
            }

            if(version.length() == 0) {
                return;
            }
        }
    }

    @Override
    public void setCrashReportEnabled(Context context, boolean enabled) {
        // The lock stops two concurrent calls from each building a handler and chaining one inside
        // the other. Enabling twice keeps the first handler, and disabling when none exists does
        // nothing.
        synchronized(this) {
            if(enabled) {
                if(this.errorHandler == null) {
                    this.errorHandler = new GAErrorHandler(context);
                }

                return;
            }

            if(this.errorHandler != null) {
                // The earlier handler is restored before the reference is dropped; otherwise this
                // handler would stay installed process-wide after being disabled.
                this.errorHandler.resetErrorHandler();
                this.errorHandler = null;
            }
        }
    }

    @Override
    public void setCustomDimension(int index, String msg) {
        if(this.checkStatistics()) {
            if(index > 0) {
            }
        }
    }

    @Override
    public void setCustomMetric(int index, String msg) {
        if(this.checkStatistics()) {
            if(index > 0) {
            }
        }
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        super.setLogEnabled(enabled);
    }

    @Override
    public void setUserId(String userId) {
        if(this.checkStatistics()) {
            if(userId == null) {
                return;
            }

            if(userId.length() == 0) {
                return;
            }
        }
    }

    @Override
    public void tagCaughtException(Context context, Exception exception, Boolean fatal) {
        if(this.checkStatistics()) {

        }
    }

    @Override
    public void tagEvent(String category, String action, String label, Long value) {
        if(this.checkStatistics()) {
        }
    }

    @Override
    public void tagScreen(String screenName) {
        if(this.checkStatistics()) {
        }
    }

    @Override
    public void tagTiming(String category, Long intervalInMilliseconds, String name, String label) {
        if(this.checkStatistics()) {
        }
    }

    @Override
    public void tagTransaction(String transactionId, String affiliation, Double revenue, Double tax, Double shipping, String currencyCode) {
        if(this.checkStatistics()) {
        }
    }

    @Override
    public void tagTransactionItem(String transactionId, String name, String sku, String category, Double price, Long quantity
            , String currencyCode) {
        if(this.checkStatistics()) {
        }
    }

    /**
     * Wraps the default uncaught-exception handler that was in place when it was built, forming a
     * chain that passes each crash on.
     */
    private class GAErrorHandler implements Thread.UncaughtExceptionHandler {
        private Context appContext;
        private Thread.UncaughtExceptionHandler defaultHandler;

        public GAErrorHandler(Context context) {
            super();
            // Keeps the application context rather than the one passed in, since the handler lives
            // on in a static slot after the caller is gone.
            this.appContext = context.getApplicationContext();
            // The previous default must be read before the setter below replaces it. Otherwise
            // defaultHandler would be this handler, and uncaughtException would call itself
            // endlessly.
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        private void handleException(Throwable throwable) {
            if(throwable == null) {
                RichMobLogger.e("Exception is null in handleException");
                return;
            }

            if(this.appContext == null) {
                RichMobLogger.e("context is null in handleException");
                return;
            }

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);

            // Walks getCause until null, printing each cause's trace into the same writer after
            // the top-level one. An exception with two nested causes adds two more traces.
            for(Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }

            stringWriter.toString();
            printWriter.close();
        }

        public void resetErrorHandler() {
            // If no earlier default existed, this handler stays installed.
            if(this.defaultHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
            }
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Records first, then forwards, so the earlier handler runs after this one. With no
            // earlier handler, nothing more happens after handleException returns.
            this.handleException(e);
            if(this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(t, e);
            }
        }
    }

}
