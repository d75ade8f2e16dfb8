/*
 * Holds one gift the user may claim; vipOnly is an int flag and remain is the count left.
 */
package com.sdk.commplatform.entry;

/**
 * A gift the user may claim.
 */
public class GiftInfo {
    public String giftId;
    public String name;
    public int vipOnly;
    public int remain;
}
