/*
 * Base for plug-in screens that run inside a real proxy Activity. setProxy stores the proxy as
 * that and mProxyActivity, and setDynamicContext stores the resource context; both must come
 * before onCreate, which reads the orientation from that. Window calls such as setContentView,
 * findViewById, startActivity and finish go straight to the proxy. The perform methods let the
 * proxy reach the protected lifecycle hooks.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the plug-in screens. It is not an Activity itself: ProxyActivity hosts it, and the
 * window calls reach that proxy through `that`.
 */
public class BasicActivity {
    /** The hosting proxy activity. */
    protected Activity that;
    /** The context of the SDK's resources. */
    protected Context dynamicContext;
    protected Activity mProxyActivity;
    protected String mDexPath;
    protected int mOrientation;

    public void setProxy(Activity proxyActivity, String dexPath) {
        mProxyActivity = proxyActivity;
        that = proxyActivity;
        mDexPath = dexPath;
    }

    public void setDynamicContext(Context context) {
        dynamicContext = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        mOrientation = that.getResources().getConfiguration().orientation;
    }

    public void setContentView(View view) {
        that.setContentView(view);
    }

    public View findViewById(int id) {
        return that.findViewById(id);
    }

    public void startActivity(Intent intent) {
        that.startActivity(intent);
    }

    public void onBackPressed() {
        // Goes through finish, so a subclass that overrides finish, as WebviewActivity does, also
        // runs its cleanup on back.
        finish();
    }

    public void finish() {
        that.finish();
    }

    /**
     * Returns whether the key was handled; the proxy handles what is left.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onStop() {
    }

    /** Called by the proxy to run the protected methods above. */
    public final void performResume() {
        onResume();
    }

    public final void performPause() {
        onPause();
    }

    public final void performStop() {
        onStop();
    }

    public final void performActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
