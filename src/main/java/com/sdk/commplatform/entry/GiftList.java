/*
 * Wraps the gift items in a list that starts out empty.
 */
package com.sdk.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of gifts: the items.
 */
public class GiftList<T> {
    public List<T> list = new ArrayList<>();
}
