/*
 * Holds the user's nickname and portrait, which are the two fields modifyUser sends.
 */
package com.sdk.commplatform.entry;

/**
 * The user's profile.
 */
public class UserProfile {
    public String nickName;
    public String portrait;
}
