/*
 * Shows an upgrade dialog with a close icon, a cancel button and a restart button. The close icon,
 * the cancel button and the back key each report onCancel() to the static callback, when one is
 * set, and then close the screen. Restart only closes the screen and sends no callback.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class ForceUpgradeActivity extends BasicActivity {
    static String logTag = "ForceUpgradeActivity";
    private ImageView closeDialogIv;
    private Button cancelButton;
    private Button restartButton;
    /**
     * Static and set through setForceUpgradeCallback; shared by every instance until it is
     * replaced.
     */
    private static ForceUpgradeCallback callback;


    private void initViews() {
        closeDialogIv = (ImageView) findViewById(R.id.close_dialog_iv);

        cancelButton = (Button) findViewById(R.id.cancel_btn);

        restartButton = (Button) findViewById(R.id.restart_btn);
    }

    private void setClickListeners() {
        closeDialogIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyCancel();
                that.finish();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyCancel();
                that.finish();

            }
        });
        restartButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                that.finish();
            }
        });
    }

    /**
     * Does nothing when no callback is set, so the dialog also works without one.
     */
    final void notifyCancel() {
        if (callback != null)
            callback.onCancel();
    }

    public static void setForceUpgradeCallback(ForceUpgradeCallback forceUpgradeCallback) {
        callback = forceUpgradeCallback;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate");
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_forced_upgrade, null));
        initViews();
        setClickListeners();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Back acts like cancel, but only on the first ACTION_DOWN; other key events go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            notifyCancel();
            that.finish();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setDynamicContext(Context context) {
        Logger.d(logTag, "setDynamicContext");
        dynamicContext = context;
    }

    /**
     * Stores the host activity both as mProxyActivity and as that, which the click handlers
     * finish, together with the dex path.
     */
    @Override
    public void setProxy(Activity proxyActivity, String dexPath) {
        Logger.d(logTag, "setProxy: " + "proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        this.mProxyActivity = proxyActivity;
        that = mProxyActivity;
        mDexPath = dexPath;
    }

}
