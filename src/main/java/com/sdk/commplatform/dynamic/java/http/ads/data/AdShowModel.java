/*
 * A plain holder of text fields, filled by XmlModelParser from the same-named elements of each
 * adList item.
 */
package com.sdk.commplatform.dynamic.java.http.ads.data;

/**
 * An ad of the init answer (adList), also kept in the ad table with its downloaded picture.
 */
public class AdShowModel {

    public String order;
    public String picUrl;
    public String link;
    public String adType;
    public String linkType;
    public String filePath;
}
