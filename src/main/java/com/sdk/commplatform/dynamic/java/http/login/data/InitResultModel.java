/*
 * Filled by XmlModelParser from the init answer. appFile, hostingInfo and sdkFile are nested
 * models, left null when absent. extSDKInfoList and adList are Vectors that are always set, empty
 * when there are no items. tracePeriod and appType need numeric text.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import java.util.Vector;

/**
 * Init answer: update offers, server settings, partner SDKs and ads.
 */
public class InitResultModel {

    public AppFile appFile;
    public String smsCode;
    public String queryIntervals;
    public String maxQueryInterVal;
    public String gstorePackageName;
    public String autoLoginFailPolicy;
    public int tracePeriod;
    public HostingInfo hostingInfo;
    public String payMode;
    public String providerID;
    public String nonce;
    public Vector<ExtSDKInfo> extSDKInfoList;
    public String adTimeStamp;
    public Vector<AdShowModel> adList;
    public SdkFile sdkFile;
    public String authToken;
    public int appType;
}
