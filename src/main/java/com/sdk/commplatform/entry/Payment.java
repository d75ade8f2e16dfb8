/*
 * Holds the payment the game asks for behind getters and setters, none of which checks its value.
 */
package com.sdk.commplatform.entry;

/**
 * A payment the game asks for: trade number, product, amount and currency.
 */
public class Payment {
    private String tradeNo;
    private String productId;
    /**
     * The amount is a double and the currency a separate string; nothing here ties the two
     * together or rounds the amount.
     */
    private double amount;
    private String currency;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
