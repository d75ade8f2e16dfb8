/*
 * Unlike the auto-login answer, expires is an int here, so its element must hold numeric text.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Guest login answer.
 */
public class GuestLoginResultModel {

    public String token;
    public int expires;
    public int loginType;
    public String account;
}
