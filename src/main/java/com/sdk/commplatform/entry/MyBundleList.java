/*
 * Wraps the user's bundle items in a list that starts out empty.
 */
package com.sdk.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's bundles: the items.
 */
public class MyBundleList<T> {
    public List<T> list = new ArrayList<>();
}
