/*
 * Wraps the items in a list that starts out empty, not null.
 */
package com.sdk.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of bundles on offer: the items.
 */
public class BundleList<T> {
    public List<T> list = new ArrayList<>();
}
