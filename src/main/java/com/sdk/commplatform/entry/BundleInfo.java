/*
 * Holds one bundle on offer as its id and name.
 */
package com.sdk.commplatform.entry;

/**
 * A bundle on offer.
 */
public class BundleInfo {
    public String bundleId;
    public String name;
}
