/*
 * Plug-in screen built in code rather than from a layout: a vertical, centered column of a text
 * line and an OK button.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;

/**
 * Plug-in screen shown by checkVersion when there is no new version; its button closes it.
 */
public class NoUpdateActivity extends BasicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(that);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(that);
        text.setText("No new version");
        root.addView(text);
        Button okButton = new Button(that);
        // The label comes from dynamicContext, the SDK's resources, while the views are created on
        // the proxy. setDynamicContext must therefore come before onCreate, or this line throws a
        // NullPointerException.
        okButton.setText(dynamicContext.getString(R.string.tv_ok));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(okButton);
        setContentView(root);
    }
}
