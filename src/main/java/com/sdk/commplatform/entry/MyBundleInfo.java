/*
 * Holds one bundle the user has subscribed to, by its id and name.
 */
package com.sdk.commplatform.entry;

/**
 * A bundle the user has subscribed to.
 */
public class MyBundleInfo {
    public String bundleId;
    public String name;
}
