/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key. Every read
 * opens the file through the given Context and falls back to a fixed default when the key is
 * absent. Every write goes through commit, which writes to disk synchronously and so blocks the
 * calling thread. Several keys have only a setter here, so their values are read elsewhere or not
 * at all.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings and login state, kept in one SharedPreferences file.
 */
public class SDKSharePreference {

    private static final String NAME = "gamesdk_preferences";

    /**
     * MODE_PRIVATE limits the file to this app. The file is looked up through the context on every
     * call, and this class caches nothing.
     */
    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context ctx, String key, String def) {
        return sp(ctx).getString(key, def);
    }

    private static void putString(Context ctx, String key, String value) {
        // commit reports whether the write succeeded, but that result is dropped, so a failed
        // write goes unnoticed.
        sp(ctx).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context ctx, String key, boolean value) {
        sp(ctx).edit().putBoolean(key, value).commit();
    }

    public static String getADTimeStamp(Context ctx) { return getString(ctx, "adTimeStamp", ""); }

    public static void setADTimeStamp(Context ctx, String v) { putString(ctx, "adTimeStamp", v); }

    public static String getAutoLoginAccount(Context ctx) { return getString(ctx, "autoLoginAccount", ""); }

    public static void setAutoLoginAccount(Context ctx, String v) { putString(ctx, "autoLoginAccount", v); }

    public static String getAutoLoginPassword(Context ctx) { return getString(ctx, "autoLoginPassword", ""); }

    public static void setAutoLoginPassword(Context ctx, String v) { putString(ctx, "autoLoginPassword", v); }

    public static String getFaceBookAutoLoginToken(Context ctx) { return getString(ctx, "faceBookAutoLoginToken", ""); }

    public static String getInitAppID(Context ctx) { return getString(ctx, "initAppID", ""); }

    public static void setInitAppID(Context ctx, String v) { putString(ctx, "initAppID", v); }

    /**
     * Defaults to true, so on a fresh install this reads as first use until setIsFirstUse(false)
     * is stored.
     */
    public static boolean getIsFirstUse(Context ctx) { return sp(ctx).getBoolean("isFirstUse", true); }

    public static void setIsFirstUse(Context ctx, boolean v) { putBoolean(ctx, "isFirstUse", v); }

    /**
     * Stays false until setIsInit stores true.
     */
    public static boolean getIsInit(Context ctx) { return sp(ctx).getBoolean("isInit", false); }

    public static void setIsInit(Context ctx, boolean v) { putBoolean(ctx, "isInit", v); }

    public static boolean getIsNeedDynamicForceUpgrade(Context ctx) { return sp(ctx).getBoolean("isNeedDynamicForceUpgrade", false); }

    public static void setIsNeedDynamicForceUpgrade(Context ctx, boolean v) { putBoolean(ctx, "isNeedDynamicForceUpgrade", v); }

    /**
     * Returns 0 when no account type has been stored.
     */
    public static int getLoginAccountType(Context ctx) { return sp(ctx).getInt("loginAccountType", 0); }

    public static void setLoginAccountType(Context ctx, int v) { sp(ctx).edit().putInt("loginAccountType", v).commit(); }

    /** Seconds the pay check keeps polling (a number as text). */
    public static String getMaxQueryInterval(Context ctx) { return getString(ctx, "maxQueryInterval", "120"); }

    /**
     * Stored as text, so readers must parse it. Nothing here checks that it is a number.
     */
    public static void setMaxQueryInterval(Context ctx, String v) { putString(ctx, "maxQueryInterval", v); }

    /** Seconds between pay checks, e.g. "5,10,30". */
    public static String getQueryInterval(Context ctx) { return getString(ctx, "queryInterval", "5,10,30"); }

    /**
     * Nothing here checks that the value follows the comma-separated form of the default.
     */
    public static void setQueryInterval(Context ctx, String v) { putString(ctx, "queryInterval", v); }

    /** Getter and setter of the login status share one key. */
    public static String getPreferencesLoginStatus(Context ctx) { return getString(ctx, "loginStatus", ""); }

    /**
     * The coin-page callback compares this value with LoginStatus.AccountLogin.toString(), so the
     * status must be written in exactly that form to count as an account login.
     */
    public static void setLoginStatus(Context ctx, String v) { putString(ctx, "loginStatus", v); }

    public static String getProvideId(Context ctx) { return getString(ctx, "provideId", ""); }

    public static void setProvideId(Context ctx, String v) { putString(ctx, "provideId", v); }

    /**
     * Falls back to "release" when no mode was stored.
     */
    public static String getRunMode(Context ctx) { return getString(ctx, "runMode", "release"); }

    public static void setRunMode(Context ctx, String v) { putString(ctx, "runMode", v); }

    public static String getAuthSubExpireTime(Context ctx) { return getString(ctx, "authSubExpireTime", ""); }

    public static void setAuthSubExpireTime(Context ctx, String v) { putString(ctx, "authSubExpireTime", v); }

    public static void setCheckSubscribe(Context ctx, String v) { putString(ctx, "checkSubscribe", v); }

    public static String getLoginToken(Context ctx) { return getString(ctx, "loginToken", ""); }

    /**
     * This is the stored copy. The coin-page URL reads the static Commplatform.loginToken instead.
     */
    public static void setLoginToken(Context ctx, String v) { putString(ctx, "loginToken", v); }

    /**
     * Stored as a long, defaulting to 0, while authSubExpireTime above is kept as text.
     */
    public static long getLoginExpires(Context ctx) { return sp(ctx).getLong("loginExpires", 0L); }

    public static void setLoginExpires(Context ctx, long v) { sp(ctx).edit().putLong("loginExpires", v).commit(); }

    public static String getNonce(Context ctx) { return getString(ctx, "nonce", ""); }

    public static void setNonce(Context ctx, String v) { putString(ctx, "nonce", v); }

    public static String getSmsCode(Context ctx) { return getString(ctx, "smsCode", ""); }

    public static void setSmsCode(Context ctx, String v) { putString(ctx, "smsCode", v); }

    /**
     * traceTime is an int and traceExpires is a long. Reading a key with the wrong typed getter
     * makes SharedPreferences throw ClassCastException.
     */
    public static int getTraceTime(Context ctx) { return sp(ctx).getInt("traceTime", 0); }

    public static void setTraceTime(Context ctx, int v) { sp(ctx).edit().putInt("traceTime", v).commit(); }

    public static void setTraceExpires(Context ctx, long v) { sp(ctx).edit().putLong("traceExpires", v).commit(); }

    public static void setAuthAccount(Context ctx, String v) { putString(ctx, "authAccount", v); }

    public static void setOAuthToken(Context ctx, String v) { putString(ctx, "oAuthToken", v); }

    public static void setAutoLoginFailPolicy(Context ctx, String v) { putString(ctx, "autoLoginFailPolicy", v); }

    public static void setGstorePackageName(Context ctx, String v) { putString(ctx, "gstorePackageName", v); }

    public static void setClientID(Context ctx, String v) { putString(ctx, "clientID", v); }

    public static void setSpID(Context ctx, String v) { putString(ctx, "spID", v); }

    public static void setSpPassword(Context ctx, String v) { putString(ctx, "spPassword", v); }

    public static void setHostingUrl(Context ctx, String v) { putString(ctx, "hostingUrl", v); }

    public static void setPayMode(Context ctx, String v) { putString(ctx, "payMode", v); }
}
