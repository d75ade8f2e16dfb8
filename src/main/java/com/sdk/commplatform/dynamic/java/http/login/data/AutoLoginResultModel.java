/*
 * Filled by XmlModelParser; expires stays text here, and loginType must be numeric text or the
 * parse fails.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Auto-login answer: the session and the account it belongs to.
 */
public class AutoLoginResultModel {

    public String token;
    public String expires;
    public String extToken;
    public int loginType;
    public String account;
}
