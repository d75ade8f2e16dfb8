package com.sdk.commplatform.dynamic.android.ui;

/**
 * The ext pay's confirm times, which CommplatformDirectPayCallback's reports subtract.
 */
public class UniPayExtPageActivity {

    /** When the confirmed order began: the ext pay's page opened (Commplatform.uniPayExt) or createPay was sent. */
    public static long comfirmPayBeginTime;

    /** When the confirm was sent (Commplatform.directPay). */
    public static long finishOperTime;
}
