/*
 * A mutable bean that carries the update screen's values through getters and setters, with
 * toString printing every field. Sizes are longs, while AppFile holds the full package size as
 * text, so copying that value into appSize needs a parse.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the update screen shows and downloads: package and patch URLs and sizes, version, mandatory flag.
 */
public class UpdateUiInfo {

    /**
     * A primitive, so a size that was never set reads as 0.
     */
    private long appSize;
    /**
     * An int flag, matching AppFile's mandatoryUpdate, rather than a boolean.
     */
    private int mandatoryUpdate;
    private long patchSize;
    private String patchURL;
    private String url;
    private boolean fromSetting;
    /**
     * Text, like AppFile's versionCode; null until set.
     */
    private String verCode;

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(int mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public long getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    public String getPatchURL() {
        return patchURL;
    }

    public void setPatchURL(String patchURL) {
        this.patchURL = patchURL;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFromSetting() {
        return fromSetting;
    }

    public void setFromSetting(boolean fromSetting) {
        this.fromSetting = fromSetting;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null or 0.
        return "UpdateUiInfo{appSize=" + appSize + ", mandatoryUpdate=" + mandatoryUpdate + ", patchSize=" + patchSize
                + ", patchURL=" + patchURL + ", url=" + url + ", fromSetting=" + fromSetting + ", verCode=" + verCode + "}";
    }
}
