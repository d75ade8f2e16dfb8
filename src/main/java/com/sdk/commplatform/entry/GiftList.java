package com.sdk.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of gifts: the total count and the items.
 */
public class GiftList<T> {
    public int total;
    public List<T> list = new ArrayList<>();
}
