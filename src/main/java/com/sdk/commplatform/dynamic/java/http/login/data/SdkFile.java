/*
 * A nested model of the init answer; sdkUpdateType must be numeric text, and the other fields stay
 * text.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The plug-in package offered by the init answer.
 */
public class SdkFile {

    public String sdkVersion;
    public int sdkUpdateType;
    public String url;
    public String hash;
}
