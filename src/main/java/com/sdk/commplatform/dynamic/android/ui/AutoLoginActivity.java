/*
 * Shows the stored auto-login account and, after a short delay, logs that account in through
 * CommPlatformImpl with no user input. onCreate builds the layout and posts message 0 to the
 * handler. The handler checks loginInProgress and then runs startAutoLogin, which builds an
 * AutoLoginModel from shared preferences and token config. The login result closes the screen, and
 * the overridden finish() calls unLocked() on the static callback before loginResult() reaches it.
 * The switch and bind buttons instead open LoginActivity and drop the pending message. The isBack
 * flag, kept by onPause, onStop and onResume, decides whether orientation changes rebuild the
 * layout.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class AutoLoginActivity extends BasicActivity {
    private static final String logTag = "AutoLoginActivity";

    private TextView accountText;

    private TextView switchAccountBtn;

    private TextView bindAccountBtn;

    private boolean isBack = false;

    /**
     * Shared by every instance and set through setCallback. It has to be set before the delayed
     * login completes, because the result handler calls loginResult() on it directly.
     */
    static AutoLoginAndSwitchAccountCallBack callback;


    /**
     * Created on the main thread, so it runs on the main looper. Message 0, posted from onCreate,
     * is the only message this code sends; it triggers the auto login, and every removeMessages(0)
     * call cancels it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // loginInProgress is reset only in onCreate, so repeated deliveries to one screen
            // start at most one login request.
            if (!loginInProgress) {
                loginInProgress = true;
                that.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View.setAlpha exists from API 11 (HONEYCOMB); the content is made fully
                        // opaque before the login request starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            that.findViewById(android.R.id.content).setAlpha(1);
                        }
                        startAutoLogin(that);
                    }
                });
            }
        }
    };

    protected boolean loginInProgress = false;

    /**
     * Copies the stored account, password, app id, version name and tokens into the model, then
     * maps the stored account type. Type 1 sends loginType "1" with account type 1, and type 2
     * sends "2" with 2. Type 3 replaces the token with the one from getFaceBookAutoLoginToken and
     * sends loginType "1" with account type 2. Any other stored type leaves both fields at the
     * model's defaults.
     */
    final void startAutoLogin(Context context) {

        AutoLoginModel autoLoginModel = new AutoLoginModel();
        autoLoginModel.account = SDKSharePreference.getAutoLoginAccount(context);
        autoLoginModel.password = SDKSharePreference.getAutoLoginPassword(context);
        autoLoginModel.appid = SDKSharePreference.getInitAppID(context);
        autoLoginModel.versionCode = PlatformTools.getPackageVersionName(context);
        autoLoginModel.authToken = JniUtils.getAuthToken(PlatformTools.getJniDbDir(that));
        autoLoginModel.token = SDKTokenConfig.token;
        int type = SDKSharePreference.getLoginAccountType(that);
        if (type == 1) {
            autoLoginModel.loginType = "1";
            autoLoginModel.loginAccountType = 1;
        } else if (type == 2) {
            autoLoginModel.loginType = "2";
            autoLoginModel.loginAccountType = 2;
        } else if (type == 3) {
            autoLoginModel.token = SDKSharePreference.getFaceBookAutoLoginToken(context);
            autoLoginModel.loginType = "1";
            autoLoginModel.loginAccountType = 2;
        }
        CommPlatformImpl.getInstance().autoLogin(autoLoginModel, new CallbackListener<LoginModel>() {

            @Override
            public void callback(int resultCode, String data, LoginModel loginModel) {
                // Result code 1 shows the returned message. Every result code closes the screen
                // and is then passed on to the static callback.
                if (resultCode == 1) {
                    PlatformTools.showToast(that, data);
                }
                finish();
                callback.loginResult(resultCode, data, loginModel);
            }
        });

    }

    /**
     * Fills the account line and decides which buttons appear. With a non-empty
     * SDKTokenConfig.token, both the switch and bind buttons are hidden; with no token, the bind
     * button shows only when the stored account type is 2. A non-empty phone number replaces the
     * stored account in the text.
     */
    private void initViews() {
        String account = SDKSharePreference.getAutoLoginAccount(that);
        accountText = (TextView) findViewById(R.id.account_text);
        accountText.setText(account);
        if (!TextUtils.isEmpty(SDKTokenConfig.phonenumber)) {
            accountText.setText(SDKTokenConfig.phonenumber);
        }

        switchAccountBtn = (TextView) findViewById(R.id.switch_account_btn);
        if (!TextUtils.isEmpty(SDKTokenConfig.token)) {
            switchAccountBtn.setVisibility(View.GONE);
        }

        bindAccountBtn = (TextView) findViewById(R.id.bind_account_btn);
        if (SDKSharePreference.getLoginAccountType(that) != 2 || !TextUtils.isEmpty(SDKTokenConfig.token)) {
            bindAccountBtn.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        switchAccountBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, LoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes the activities above an existing LoginActivity
                // in the task and hands the intent to it instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // The stored account's pending auto login is dropped with the screen.
                handler.removeMessages(0);
                // Closes without unLocked(): the page opened next holds the lock until it ends.
                that.finish();
            }
        });

        bindAccountBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the switch button, this starts LoginActivity with no intent flags.
                Intent intent = new Intent(that, LoginActivity.class);
                startActivity(intent);
                handler.removeMessages(0);
                that.finish();
            }
        });

    }

    public static void setCallback(AutoLoginAndSwitchAccountCallBack autoLoginCallBack) {
        callback = autoLoginCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate");
        // Landscape and portrait each have their own layout, inflated through dynamicContext.
        if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_auto_login_land, null));
        } else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_auto_login, null));
        }
        initViews();
        setClickListeners();
        loginInProgress = false;
        // With an SDK token the login starts after 1000 ms; otherwise it starts after 3000 ms, and
        // in that time a tap on a visible switch or bind button removes the message.
        if (!TextUtils.isEmpty(SDKTokenConfig.token)) {
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Notifies the callback with unLocked() when one is set, and closes the screen.
     */
    @Override
    public void finish() {
        // On the auto-login path this runs inside the result handler before loginResult, so the
        // callback always sees unLocked() first.
        if (callback != null) {
            callback.unLocked();
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d(logTag, "newConfig orientation = " + newConfig.orientation);
        Logger.d(logTag, "isBack = " + isBack);
        // Skips rebuilding while isBack is set, that is between onPause or onStop and the next
        // onResume.
        if (!isBack) {
            Logger.d(logTag, "mOrientation = " + mOrientation);
            // Reinflating replaces every view, so initViews and setClickListeners must run again
            // to refetch and rewire them. Recording the new orientation stops a repeated event
            // with the same value from reinflating.
            if (mOrientation != newConfig.orientation) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_auto_login_land, null));
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_auto_login, null));
                }
                initViews();
                setClickListeners();
                mOrientation = newConfig.orientation;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending message so startAutoLogin cannot run after the screen is destroyed.
        handler.removeMessages(0);
    }

    @Override
    public void onPause() {
        isBack = true;
        Logger.d(logTag, "onPause isBack = " + isBack);
    }

    @Override
    public void onResume() {
        isBack = false;
        Logger.d(logTag, "onResume isBack = " + isBack);
    }

    @Override
    public void onStop() {
        isBack = true;
        Logger.d(logTag, "onStop isBack = " + isBack);
    }

}
