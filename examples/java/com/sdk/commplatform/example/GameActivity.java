/*
 * Drives the SDK once from an Activity: init, then a guest login, then the gift list. Each request
 * starts only inside the previous one's callback, whatever code that callback got. Setting done at
 * the end is the signal that GameExampleRun's polling loop waits for.
 */
package com.sdk.commplatform.example;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.Commplatform;

/**
 * The example game: inits the SDK, logs in as a guest and reads the gift list, printing each
 * result code.
 */
public class GameActivity extends Activity {

    boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commplatform sdk = Commplatform.getInstance();
        sdk.init(this, initCode -> {
            System.out.println("init: " + initCode);
            sdk.ndLoginEx(this, loginCode -> {
                System.out.println("guest login: " + loginCode);
                // An anonymous listener that overrides the two-argument form; CallbackListener
                // routes the three-argument form to it.
                sdk.getGiftList(this, new CallbackListener<Object>() {
                    @Override
                    public void callback(int code, Object giftList) {
                        System.out.println("gift list: " + code);
                        done = true;
                    }
                });
            });
        });
    }
}
