/*
 * Wraps the user's gift code items in a list that starts out empty.
 */
package com.sdk.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's gift codes: the items.
 */
public class MyGiftList<T> {
    public List<T> list = new ArrayList<>();
}
