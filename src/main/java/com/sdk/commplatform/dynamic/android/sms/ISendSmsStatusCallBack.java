/*
 * SmsSender calls exactly one of these two methods per send.
 */
package com.sdk.commplatform.dynamic.android.sms;

/**
 * Told whether an SMS was sent.
 */
public interface ISendSmsStatusCallBack {

    void sendSmsStatusFailed();

    void sendSmsStatusSuccess();
}
