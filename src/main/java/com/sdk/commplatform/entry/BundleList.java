package com.sdk.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of bundles on offer: the total count and the items.
 */
public class BundleList<T> {
    public int total;
    public List<T> list = new ArrayList<>();
}
