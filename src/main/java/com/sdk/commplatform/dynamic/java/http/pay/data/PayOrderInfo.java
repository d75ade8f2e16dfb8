/*
 * Extends PaymentState, so an order from the query has all of those getters plus the int
 * orderStatus.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import com.sdk.commplatform.entry.PaymentState;

/**
 * An order as the order query returns it: its PaymentState, and orderStatus 0 pending, 1 paid, 2 failed.
 */
public class PayOrderInfo extends PaymentState {

    public int orderStatus;
}
