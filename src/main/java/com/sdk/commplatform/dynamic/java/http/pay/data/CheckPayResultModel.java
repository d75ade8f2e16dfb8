/*
 * Holds an order query answer: a numeric result code and the PayOrderInfo found.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Order query answer.
 */
public class CheckPayResultModel {

    public int operResultCode;
    public PayOrderInfo orderInfo;
}
