/*
 * Plain static fields with no synchronization; both stay null until assigned.
 */
package com.sdk.commplatform.dynamic.android.config;

/**
 * Token and phone number handed in by the game for the auto-login screen.
 */
public class SDKTokenConfig {

    public static String token;

    public static String phonenumber;
}
