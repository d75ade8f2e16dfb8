package com.sdk.commplatform.dynamic.android.ui;

/**
 * The ext pay's confirm times, which CommplatformDirectPayCallback's reports subtract.
 */
public class UniPayExtPageActivity {

    /** When the ext pay's page opened, that is when the confirm began (Commplatform.uniPayExt). */
    public static long comfirmPayBeginTime;

    /** When the confirm was sent (Commplatform.directPay). */
    public static long finishOperTime;
}
