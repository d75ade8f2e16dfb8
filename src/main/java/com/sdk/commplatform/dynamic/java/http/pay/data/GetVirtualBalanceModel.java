/*
 * Holds the balance answer; gameCoinBalance stays a string and is never parsed into a number.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Game-coin balance answer.
 */
public class GetVirtualBalanceModel {

    public int operResultCode;
    public String operDesc;
    public String gameCoinBalance;
}
