/*
 * A singleton that turns the init answer's bytes into an InitResultModel through XmlModelParser.
 * The first argument of parseInitResult is ignored, and malformed XML throws
 * IllegalArgumentException.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

/**
 * Parses the init answer's XML into an InitResultModel.
 */
public class JniGetInitResultAdapter {

    private static final JniGetInitResultAdapter INSTANCE = new JniGetInitResultAdapter();

    public static JniGetInitResultAdapter getInstance() {
        return INSTANCE;
    }

    public InitResultModel parseInitResult(Object unused, byte[] xml) {
        return XmlModelParser.parse(xml, InitResultModel.class);
    }
}
