/*
 * Holds a batch of RecordModelEx rows that are sent in one request.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import java.util.List;

/**
 * A batch of pay records being uploaded.
 */
public class RecordDataExReqModel {

    public List<RecordModelEx> recordList;
}
