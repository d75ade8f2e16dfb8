/*
 * Holds the pay confirmation answer: a numeric result code and its description.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Pay confirmation answer.
 */
public class UnipayExtResultModel {

    public int operResultCode;
    public String operDesc;
}
