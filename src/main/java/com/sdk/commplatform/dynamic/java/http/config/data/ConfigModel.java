/*
 * Holds the SDK settings as text, filled by XmlModelParser. Every field is a String, so ports and
 * flags arrive unparsed. An element whose name differs in case from its field leaves that field
 * null.
 */
package com.sdk.commplatform.dynamic.java.http.config.data;

/**
 * The SDK settings file (res/raw/config): one element per field under {@code <config>}.
 */
public class ConfigModel {

    public String PortalONEAddr;
    public String PortalONEPort;
    public String PortalONEHttpsPort;
    public String ProjectID;
    public String SdkVersion;
    public String SdkStaticVersion;
    public String TestFlag;
    public String GATrackId;
    public String GAAccount;
    public String SdkStaticVersionExt;
    public String channel;
    public String SubProjectID;
    public String sharePackageName;
    public String kochavaAppId;
    public String adjustAppToken;
    public String adjustIapEventId;
}
