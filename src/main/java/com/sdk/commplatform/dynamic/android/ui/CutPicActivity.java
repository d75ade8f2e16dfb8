/*
 * Shows the picture named by the "pic" extra in a CropImageView, and on the next button saves the
 * cropped area to a fixed file on external storage. The saved path is returned in the "header_cut"
 * extra with result code EditProfileActivity.CUT_PICTURE_RESULT_CODE, which is how
 * EditProfileActivity recognises a finished crop. The back icon and the back key close the screen
 * without a result.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.ui.cropper.CropImageView;
import com.sdk.commplatform.dynamic.android.utils.ImageUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class CutPicActivity extends BasicActivity implements android.view.View.OnClickListener {
    private static final String logTag = "CurPicActivity";
    /**
     * Built once when the class loads; every crop writes the same file and replaces the previous
     * one.
     */
    private static final String headerCutPath = Environment.getExternalStorageDirectory() + "/GameSDK/header_cut.png";
    private String picPath;
    private ImageView backButton;
    private TextView titleView;
    private ImageView closeButton;
    private CropImageView cropImageView;
    private Button nextButton;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_iv);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.title_cut_pic);

        closeButton = (ImageView) findViewById(R.id.close_iv);
        // Close is hidden and the next button shown, so this screen offers only back or next.
        closeButton.setVisibility(View.GONE);

        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setVisibility(View.VISIBLE);

        // Expects a decodable image file path in the "pic" extra; without one the screen closes.
        picPath = that.getIntent().getStringExtra("pic");
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        if (bitmap == null) {
            that.finish();
            return;
        }
        // The crop view receives the bitmap's original pixel width and height along with the
        // drawable.
        cropImageView.setDrawable(new BitmapDrawable(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate");
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_cut_pic, null));
        initViews();
        setClickListeners();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only the first back ACTION_DOWN closes the screen, without a result; other key events go
        // to super.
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
            case R.id.next_btn:
                // The cropped image is written before the result is set, so the file already
                // exists when the caller reads the returned path.
                ImageUtils.saveBitmap(headerCutPath, cropImageView.getCropImage());
                // Reuses the incoming intent, so the result still carries the original "pic" extra
                // as well.
                Intent intent = that.getIntent();
                intent.putExtra("header_cut", headerCutPath);
                that.setResult(EditProfileActivity.CUT_PICTURE_RESULT_CODE, intent);
                that.finish();
                break;


        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d(logTag, "newConfig orientation = " + newConfig.orientation);
    }
}
