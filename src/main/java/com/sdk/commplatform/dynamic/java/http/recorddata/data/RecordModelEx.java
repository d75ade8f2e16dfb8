/*
 * Holds one pay record row: a numeric id, exposed through getId, and string fields that are all
 * public.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * A pay record (RecordDataEx row): which step of which order gave which code, and when.
 */
public class RecordModelEx {

    public long id;
    public String orderId;
    public String type;
    public String code;
    public String payOrderId;
    public String time;

    public long getId() {
        return id;
    }
}
