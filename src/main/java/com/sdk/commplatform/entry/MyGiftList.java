package com.sdk.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's gift codes: the total count and the items.
 */
public class MyGiftList<T> {
    public int total;
    public List<T> list = new ArrayList<>();
}
