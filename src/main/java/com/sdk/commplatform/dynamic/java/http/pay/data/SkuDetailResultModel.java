/*
 * Holds the SKU details answer: total is a separate int beside the list of SkuDetail.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import com.sdk.commplatform.entry.SkuDetail;
import java.util.List;

/**
 * SKU details answer.
 */
public class SkuDetailResultModel {

    public int total;
    public List<SkuDetail> skuDetailList;
}
