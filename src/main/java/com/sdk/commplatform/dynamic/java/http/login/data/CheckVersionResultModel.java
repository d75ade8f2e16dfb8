/*
 * XmlModelParser always sets the Vector, leaving it empty when the answer has no appFile element.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

/**
 * Version check answer: the offered packages (none when up to date).
 */
public class CheckVersionResultModel {

    public Vector<AppFile> appFile;
}
