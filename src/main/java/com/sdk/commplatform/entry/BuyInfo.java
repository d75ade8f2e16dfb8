/*
 * Holds what the game buys behind plain getters and setters; none of them checks any value.
 */
package com.sdk.commplatform.entry;

/**
 * What the game buys: order serial, product, unit price and count.
 */
public class BuyInfo {
    private String serial;
    private String productId;
    private String productName;
    /**
     * The unit price is a double, so amounts such as 0.1 are not exact; the count is a plain int
     * and no bound is checked on it.
     */
    private double productPrice;
    private int count;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
