package com.sdk.commplatform.entry;

/**
 * The result of a payment as handed to the game.
 */
public class PayResult {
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

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getConsumeStreamId() {
        return consumeStreamId;
    }

    public void setConsumeStreamId(String consumeStreamId) {
        this.consumeStreamId = consumeStreamId;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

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
