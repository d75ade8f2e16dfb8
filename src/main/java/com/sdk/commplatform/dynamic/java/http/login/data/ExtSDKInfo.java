/*
 * One item of InitResultModel's extSDKInfoList, with both fields kept as text.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * A partner SDK's settings from the init answer.
 */
public class ExtSDKInfo {

    public String providerId;
    public String appid;
}
