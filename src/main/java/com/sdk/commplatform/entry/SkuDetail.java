/*
 * Holds a product's price twice: as display text, and as a double amount with its currency code.
 */
package com.sdk.commplatform.entry;

/**
 * A product's price details.
 */
public class SkuDetail {
    public String productId;
    public String price;
    public double price_amount;
    public String price_currency_code;
    public String title;
    public String description;
}
