/*
 * Holds a payment's state as eleven strings, amounts included, with a public field and a getter
 * for each. PayResult adds setters on top of these fields, and PayOrderInfo adds orderStatus.
 */
package com.sdk.commplatform.entry;

/**
 * The state of a payment as queryPayment found it.
 */
public class PaymentState {
    public String tradeStatus;
    public String uin;
    public String consumeStreamId;
    /**
     * The amounts stay strings, so any arithmetic on them needs parsing by the caller; the three
     * amount fields are independent of each other.
     */
    public String chargeAmount;
    public String chargeAmountIncVAT;
    public String chargeAmountExclVAT;
    public String currency;
    public String country;
    public String share;
    public String payChannel;
    public String note;

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getUin() {
        return uin;
    }

    public String getConsumeStreamId() {
        return consumeStreamId;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeAmountIncVAT() {
        return chargeAmountIncVAT;
    }

    public String getChargeAmountExclVAT() {
        return chargeAmountExclVAT;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountry() {
        return country;
    }

    public String getShare() {
        return share;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getNote() {
        return note;
    }
}
