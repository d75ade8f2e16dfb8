/*
 * Holds only the trade number that a payment query looks up.
 */
package com.sdk.commplatform.entry;

/**
 * Which payment queryPayment asks about.
 */
public class QueryPayment {
    private String tradeNo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
