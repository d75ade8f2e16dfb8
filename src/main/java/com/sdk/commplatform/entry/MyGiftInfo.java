/*
 * Holds one claimed gift: its id, its name and the code it gave.
 */
package com.sdk.commplatform.entry;

/**
 * A gift the user has claimed, with its code.
 */
public class MyGiftInfo {
    public String giftId;
    public String name;
    public String giftCode;
}
