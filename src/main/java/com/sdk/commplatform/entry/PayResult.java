/*
 * Adds a public setter for every PaymentState field, so a result is filled one field at a time and
 * read through the inherited getters.
 */
package com.sdk.commplatform.entry;

/**
 * The result of a payment as handed to the game: the payment's state, filled field by field.
 */
public class PayResult extends PaymentState {
    /**
     * The setters only assign; none checks or converts the string, so a null stays null for the
     * getter.
     */
    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setConsumeStreamId(String consumeStreamId) {
        this.consumeStreamId = consumeStreamId;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    /**
     * The amounts with and without VAT are set separately, and nothing here derives one from the
     * other.
     */
    public void setChargeAmountIncVAT(String chargeAmountIncVAT) {
        this.chargeAmountIncVAT = chargeAmountIncVAT;
    }

    public void setChargeAmountExclVAT(String chargeAmountExclVAT) {
        this.chargeAmountExclVAT = chargeAmountExclVAT;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
