/*
 * Its single field becomes the guestLogin request's parameters through HttpRequest.fields.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Guest login request.
 */
public class GuestLoginModel {

    public String deviceId;
}
