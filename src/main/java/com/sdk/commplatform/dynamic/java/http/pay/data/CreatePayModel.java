/*
 * Carries a pay creation request; every field is kept as a string, price and count included.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Pay creation request.
 */
public class CreatePayModel {

    public String orderID;
    public String productId;
    public String productName;
    public String price;
    public String count;
}
