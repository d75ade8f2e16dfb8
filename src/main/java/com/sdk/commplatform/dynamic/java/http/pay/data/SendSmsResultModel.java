/*
 * Holds the pay SMS answer: a numeric result code and its description.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Pay SMS answer.
 */
public class SendSmsResultModel {

    public int operResultCode;
    public String operDesc;
}
