/*
 * Lets the user change the account password. The form takes the current password and a new one,
 * and confirm sends both to Commplatform.modifyPassword with a loading overlay shown until the
 * callback arrives. Success shows a toast and leaves through onBackPressed; failure shows the
 * returned message and keeps the form for another try. The back icon and back key close without a
 * result, while the close icon first sets result code 2.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class ChangePwdActivity extends BasicActivity implements android.view.View.OnClickListener {
    private static final String logTag = "ChangePwdActivity";

    private ImageView backButton;
    private TextView titleView;
    private ImageView closeButton;
    private EditText currentPwdEdit;
    private EditText newPwdEdit;
    private Button confirmButton;
    private RelativeLayout loadingLayout;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_iv);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.title_change_pwd);

        closeButton = (ImageView) findViewById(R.id.close_iv);

        currentPwdEdit = (EditText) findViewById(R.id.current_pwd);

        newPwdEdit = (EditText) findViewById(R.id.new_pwd);

        confirmButton = (Button) findViewById(R.id.btn);
        confirmButton.setText(R.string.confirm_btn);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the modifyPassword callback to remove the overlay that was shown before the
     * request.
     */
    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate");
        // A single layout is inflated through dynamicContext and is used in both orientations.
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_change_pwd, null));
        initViews();
        setClickListeners();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only the first ACTION_DOWN of the back key is consumed and closes the screen. Key-up and
        // auto-repeat events go to super, so holding the key closes the screen once.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            that.finish();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                that.finish();
                break;
            case R.id.close_iv:
                // Result code 2 marks a close, while back_iv finishes without setting any result.
                that.setResult(2);
                that.finish();
                break;
            case R.id.btn:
                String oldPwd = currentPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();

                // Both fields are required, and an empty one shows a toast and sends nothing. No
                // length or equality check is made beyond that.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                    PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_pwd_can_not_empty));
                    break;
                }
                showLoading();
                // The argument order is the new password first, then the old one.
                Commplatform.getInstance().modifyPassword(that, newPwd, oldPwd, new CallbackListener<Void>() {
                    @Override
                    public void callback(int status, String message, Void obj) {
                        // The overlay is hidden for every status before the outcome is checked.
                        // Status 0 is success; any other value shows the returned message and
                        // leaves the inputs as typed.
                        hideLoading();
                        if (status == 0) {
                            PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_modify_pwd_success));
                            onBackPressed();
                        } else {
                            PlatformTools.showToast(that, message);

                        }
                    }
                });
                break;


        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs; unlike AutoLoginActivity, nothing is reinflated on rotation.
        Logger.d(logTag, "newConfig orientation = " + newConfig.orientation);
    }
}
