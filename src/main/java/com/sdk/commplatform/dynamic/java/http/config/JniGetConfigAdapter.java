/*
 * A singleton that turns the bytes of the two settings files into ConfigModel and
 * ChannelConfigModel through XmlModelParser. Malformed input throws IllegalArgumentException.
 */
package com.sdk.commplatform.dynamic.java.http.config;

import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.config.data.ChannelConfigModel;
import com.sdk.commplatform.dynamic.java.http.config.data.ConfigModel;

/**
 * Parses the SDK and channel settings files ({@code <config>} XML).
 */
public class JniGetConfigAdapter {

    private static final JniGetConfigAdapter INSTANCE = new JniGetConfigAdapter();

    public static JniGetConfigAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * The first argument is ignored; elements missing from the file leave their fields null.
     */
    public ConfigModel parseConfig(Object unused, byte[] xml) {
        return XmlModelParser.parse(xml, ConfigModel.class);
    }

    public ChannelConfigModel parseChannelConfig(Object unused, byte[] xml) {
        return XmlModelParser.parse(xml, ChannelConfigModel.class);
    }
}
