package com.sdk.commplatform.dynamic.android.extsdk;

/**
 * The payment data of a create-pay answer's thirdParam.
 */
public class ExtPaymentData {

    /** The pay order id (spelled as the callers spell it). */
    public String oriderid;
}
