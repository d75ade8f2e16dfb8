/*
 * Sends one SMS through SmsManager and turns the sent broadcast into exactly one call on the
 * callback. Before sending, it registers a one-shot receiver on the application context for a
 * private action; the receiver unregisters itself on its first broadcast. If sending throws, the
 * receiver is unregistered at once and failure is reported.
 */
package com.sdk.commplatform.dynamic.android.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Sends a text message and reports its sent status to an ISendSmsStatusCallBack.
 */
public class SmsSender {

    private static final String ACTION_SENT = "com.sdk.commplatform.dynamic.SMS_SENT";

    public static void send(Context context, String address, String text, final ISendSmsStatusCallBack callback) {
        final Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                app.unregisterReceiver(this);
                if (getResultCode() == Activity.RESULT_OK) {
                    callback.sendSmsStatusSuccess();
                } else {
                    callback.sendSmsStatusFailed();
                }
            }
        };
        // Registered before sending, so a sent broadcast that arrives quickly is not missed.
        app.registerReceiver(receiver, new IntentFilter(ACTION_SENT));
        try {
            // setPackage limits the sent intent to this application's package, so the broadcast
            // reaches only receivers in this app.
            Intent sent = new Intent(ACTION_SENT).setPackage(app.getPackageName());
            SmsManager.getDefault().sendTextMessage(address, null, text, PendingIntent.getBroadcast(app, 0, sent, 0), null);
        } catch (Exception e) {
            Logger.e("NdCommplatform", "send sms, e = ", e);
            app.unregisterReceiver(receiver);
            callback.sendSmsStatusFailed();
        }
    }
}
