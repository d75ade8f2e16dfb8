/*
 * A holder of text fields. XmlModelParser matches element names case-sensitively, so names such as
 * SubProjectID and AppId must be spelled exactly that way in the file.
 */
package com.sdk.commplatform.dynamic.java.http.config.data;

/**
 * The channel settings file (res/raw/channel): one element per field under {@code <config>}.
 */
public class ChannelConfigModel {

    public String channel;
    public String SubProjectID;
    public String AppId;
    public String AppKey;
    public String appType;
    public String shellType;
    public String CurrentSdkStaticVersion;
    public String MMSDKVersion;
    public String ProviderList;
    public String FeatureList;
}
