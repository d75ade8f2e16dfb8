/*
 * A nested model of InitResultModel that stays null when the init answer has no hostingInfo
 * element.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Hosting settings of the init answer.
 */
public class HostingInfo {

    public String clientID;
    public String spId;
    public String spPassword;
    public String hostingUrl;
}
