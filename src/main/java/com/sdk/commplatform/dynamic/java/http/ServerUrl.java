/*
 * Keeps the server host and its two ports in static fields shared by the whole process, and joins
 * them into base URLs. The setters must run before the URL getters, because an unset part is
 * concatenated as the text null.
 */
package com.sdk.commplatform.dynamic.java.http;

/**
 * The platform server's address, set from the SDK settings (SDKConfig).
 */
public class ServerUrl {

    private static String portalONEAddr;
    private static String portalONEPort;
    private static String portalONEHttpsPort;

    public static void setPortalONEAddr(String addr) {
        portalONEAddr = addr;
    }

    public static void setPortalONEPort(String port) {
        portalONEPort = port;
    }

    public static void setPortalONEHttpsPort(String port) {
        portalONEHttpsPort = port;
    }

    public static String getPortalONEAddr() {
        return portalONEAddr;
    }

    public static String getPortalONEPort() {
        return portalONEPort;
    }

    /** Base of the web page URLs. */
    public static String getPortalONEHttpsAddr() {
        return "http://" + portalONEAddr + ":" + portalONEHttpsPort;
    }

    /** Base of the request URLs. */
    public static String getPortalONEHttpAddr() {
        return "http://" + portalONEAddr + ":" + portalONEPort;
    }
}
