/*
 * Real Activity with no layout. It reads the static callback of AutoLoginActivity, calls
 * switchAccount or guestToAccount on it depending on the start intent's flags, and finishes within
 * onCreate.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Started by the auto-login screen's buttons: hands over to the login flow of that screen's
 * callback (switch: the login page; bind: the guest-to-account page), then closes.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoLoginAndSwitchAccountCallBack callback = AutoLoginActivity.callback;
        // The switch button starts this screen with CLEAR_TOP, the bind button without flags.
        boolean isSwitch = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        Logger.d("LoginActivity", "onCreate isSwitch = " + isSwitch);
        // With no callback set, nothing is reported, but the screen still closes.
        if (callback != null) {
            if (isSwitch) {
                callback.switchAccount();
            } else {
                callback.guestToAccount();
            }
        }
        finish();
    }
}
