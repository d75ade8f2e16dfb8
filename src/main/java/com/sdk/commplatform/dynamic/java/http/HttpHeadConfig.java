/*
 * Static values that HttpRequest.post reads for every request and puts first in the form. Unset
 * values are sent as empty strings. A request's own fields with the same names replace them.
 */
package com.sdk.commplatform.dynamic.java.http;

/**
 * The fields sent with every request: app id, channel, version, session token and auth token.
 */
public class HttpHeadConfig {

    private static String appID;
    private static String channel;
    private static String version;
    private static String sessionToken;
    private static String authToken;

    public static String getAppID() {
        return appID;
    }

    public static void setAppID(String value) {
        appID = value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    /**
     * Sent under the field name "token".
     */
    public static void setSessionToken(String value) {
        sessionToken = value;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static void setAuthToken(String value) {
        authToken = value;
    }
}
