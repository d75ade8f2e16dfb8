/*
 * Holds the two ids of a created order as public capitalized fields.
 */
package com.sdk.commplatform.entry;

/**
 * The order a createPay ended with.
 */
public class OrderInfo {
    public String ConsumeStreamId;
    public String PayOrderID;
}
