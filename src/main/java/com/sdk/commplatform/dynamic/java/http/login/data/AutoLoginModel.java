/*
 * A request holder passed to HttpRequest.fields when auto-login is sent; loginAccountType is an
 * int, every other field is text.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Auto-login request.
 */
public class AutoLoginModel {

    public String account;
    public String password;
    public String appid;
    public String versionCode;
    public String authToken;
    public String token;
    public String loginType;
    public int loginAccountType;
}
