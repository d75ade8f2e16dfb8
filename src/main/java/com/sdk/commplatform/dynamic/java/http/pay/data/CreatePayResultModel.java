/*
 * Holds the pay creation answer as public fields: one int result code, then three strings.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Pay creation answer; nonce and thirdParam are hex of AES-encrypted text.
 */
public class CreatePayResultModel {

    public int operResultCode;
    public String nonce;
    public String thirdParam;
    public String cpParam;
}
