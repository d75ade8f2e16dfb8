/*
 * Holds one online-time record, with its three times kept as strings.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * An online-time record: from beginTime to endTime, with the day after beginTime.
 */
public class RecordModel {

    public long id;
    public String beginTime;
    public String endTime;
    public String nextDay;

    /**
     * The id is left at 0; only the three times are set here.
     */
    public RecordModel(String beginTime, String endTime, String nextDay) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.nextDay = nextDay;
    }

    /**
     * Prints all four fields, id included, for logging.
     */
    @Override
    public String toString() {
        return "RecordModel{id=" + id + ", beginTime=" + beginTime + ", endTime=" + endTime + ", nextDay=" + nextDay + "}";
    }
}
