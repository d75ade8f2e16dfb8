package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * An order as the order query returns it; orderStatus 0 pending, 1 paid, 2 failed.
 */
public class PayOrderInfo {

    public int orderStatus;
    public String tradeStatus;
    public String uin;
    public String consumeStreamId;
    public String chargeAmount;
    public String chargeAmountIncVAT;
    public String chargeAmountExclVAT;
    public String currency;
    public String country;
    public String share;
    public String payChannel;
    public String note;
}
