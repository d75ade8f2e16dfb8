package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InitJobsTest extends SdkTestBase {

    @Test
    public void initFinishesWithZero() {
        assertEquals(0, init());
    }
}
