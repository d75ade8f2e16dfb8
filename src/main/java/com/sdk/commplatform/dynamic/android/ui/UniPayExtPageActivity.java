package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Plug-in confirm-pay page for the order in the "orderId" extra: the user enters the verification
 * code and confirms, which sends Commplatform.directPay. Success closes the page.
 */
public class UniPayExtPageActivity extends BasicActivity {
    private static final String logTag = "UniPayExtPageActivity";

    /** When the page opened, that is when the confirm began. */
    public static long comfirmPayBeginTime;

    /** When the user confirmed. */
    public static long finishOperTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comfirmPayBeginTime = System.currentTimeMillis();
        final String orderId = savedInstanceState.getBundle("extra.bundle").getString("orderId");
        Logger.d(logTag, "onCreate orderId = " + orderId);
        LinearLayout root = new LinearLayout(that);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText codeEdit = new EditText(that);
        root.addView(codeEdit);
        final Button confirmButton = new Button(that);
        confirmButton.setText(dynamicContext.getString(R.string.confirm_btn));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOperTime = System.currentTimeMillis();
                confirmButton.setEnabled(false);
                Commplatform.getInstance().directPay(orderId, codeEdit.getText().toString(), new DirectPayResultCallback() {
                    @Override
                    public void directPayFail(int code) {
                        Logger.d(logTag, "directPayFail code = " + code);
                        that.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                confirmButton.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void directPaySuccess(UnipayExtResultModel model) {
                        Logger.d(logTag, "directPaySuccess");
                        that.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });
            }
        });
        root.addView(confirmButton);
        setContentView(root);
    }
}
