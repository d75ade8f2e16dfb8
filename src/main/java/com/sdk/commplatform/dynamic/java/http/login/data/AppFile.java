/*
 * Filled by XmlModelParser from one appFile element. mandatoryUpdate and patchSize are parsed as
 * numbers, so non-numeric text there fails the whole parse, while size stays text.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * An app package offered by the server: full package and patch, sizes and hashes; baseHash is the
 * hash of the installed package that the patch applies to.
 */
public class AppFile {

    public String url;
    public String patchURL;
    public String size;
    public int mandatoryUpdate;
    public long patchSize;
    public String versionCode;
    public String hash;
    public String patchHash;
    public String baseHash;
}
