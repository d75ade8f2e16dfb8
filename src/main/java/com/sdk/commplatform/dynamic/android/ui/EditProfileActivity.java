/*
 * Edits the nickname and avatar of the current user. initData fills both from the "header" and
 * "nick" extras. Tapping the avatar opens the system image picker, and the picked file's path goes
 * to CutPicActivity through ProxyActivity. The cropped file's path then comes back into
 * portraitPath and the preview. Save sends the nickname and portraitPath to
 * Commplatform.updateProfile, and on success passes the same UserProfile to the static
 * editProfileListener. Request codes 1 and 2 and result code 3 tie the two round trips together in
 * onActivityResult.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.ImageUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;

public class EditProfileActivity extends BasicActivity implements android.view.View.OnClickListener {
    private static final String logTag = "EditProfileActivity";
    /**
     * Sent in the "extra.class" extra of the ProxyActivity intent. It names CutPicActivity by its
     * fully qualified name, so a rename of that class has to be made here too.
     */
    private static final String cutPicActivityClassName = "com.sdk.commplatform.dynamic.android.ui.CutPicActivity";
    /**
     * CutPicActivity sets this as its result code. The value 3 differs from RESULT_OK (-1),
     * RESULT_CANCELED (0) and the close result 2.
     */
    public static final int CUT_PICTURE_RESULT_CODE = 3;
    private static final int pickImageRequestCode = 1;
    private static final int cutPicRequestCode = 2;
    private ImageView backButton;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView headerImage;
    private TextView accountTv;
    private RelativeLayout changeNickLayout;
    private EditText nickNameEdit;
    ImageView clearButton;
    private Button saveButton;
    private RelativeLayout loadingLayout;
    /**
     * Empty until a crop returns, so saving with no new picture sends an empty portrait.
     */
    private String portraitPath = "";
    /**
     * Static, so one listener serves every instance until it is replaced. If it is null, a
     * successful save only shows its toast.
     */
    static CallbackListener<UserProfile> editProfileListener;


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_iv);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.title_edit_profile);

        closeButton = (ImageView) findViewById(R.id.close_iv);

        headerImage = (ImageView) findViewById(R.id.header_iv);

        accountTv = (TextView) findViewById(R.id.account_tv);
        accountTv.setVisibility(View.GONE);

        // The shared profile layout also has account, password and unsubscribe rows; this screen
        // hides them and shows only the nickname row.
        findViewById(R.id.change_pwd_layout).setVisibility(View.GONE);
        findViewById(R.id.line_center).setVisibility(View.GONE);
        findViewById(R.id.unsubscribe_layout).setVisibility(View.GONE);

        changeNickLayout = (RelativeLayout) findViewById(R.id.change_nick_layout);
        changeNickLayout.setVisibility(View.VISIBLE);
        nickNameEdit = (EditText) findViewById(R.id.ed_nick_name);

        clearButton = (ImageView) findViewById(R.id.ed_clear_iv);

        saveButton = (Button) findViewById(R.id.btn);
        saveButton.setText(R.string.save_btn);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        changeNickLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nickNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the nickname has text, including after
                // initData calls setText.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        Intent intent = that.getIntent();
        String headerPath = intent.getStringExtra("header");
        String nickName = intent.getStringExtra("nick");
        Logger.d(logTag, "initData | headerPath=" + headerPath);

        // An empty or undecodable path leaves the image view as the layout set it. A decoded
        // bitmap is shown rounded through ImageUtils.toRoundBitmap.
        if (!TextUtils.isEmpty(headerPath)) {
            Bitmap headerBmp = BitmapFactory.decodeFile(headerPath);
            if (headerBmp != null) {
                headerImage.setImageBitmap(ImageUtils.toRoundBitmap(headerBmp));
            }
        }

        if (!TextUtils.isEmpty(nickName)) {
            nickNameEdit.setText(nickName);
        }
    }

    /**
     * Disables the avatar, nickname, clear and save controls during the request; the back and
     * close icons stay usable.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        headerImage.setEnabled(false);
        nickNameEdit.setEnabled(false);
        clearButton.setEnabled(false);
        saveButton.setEnabled(false);
    }

    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        headerImage.setEnabled(true);
        nickNameEdit.setEnabled(true);
        clearButton.setEnabled(true);
        saveButton.setEnabled(true);
    }

    public static void setEditProfileListener(CallbackListener<UserProfile> editProfileCallback) {
        Logger.d(logTag, "setEditProfileListener | listener=" + editProfileCallback);
        EditProfileActivity.editProfileListener = editProfileCallback;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate");
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_profile, null));
        initViews();
        setClickListeners();
        initData();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            that.finish();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two round trips end here. A picker result of RESULT_OK with request code 1 leads on to
        // the crop screen, and result code 3 with request code 2 brings the cropped file back. A
        // crop screen that finishes without setting a result gives RESULT_CANCELED (0), which
        // matches neither branch and keeps the current avatar.
        if (resultCode == Activity.RESULT_OK && requestCode == pickImageRequestCode) {
            Logger.d(logTag, "onActivityResult | choose pic");
            Uri selectedImage = data.getData();
            ContentResolver resolver = that.getContentResolver();
            Log.i(logTag, "selectedImage Uri=" + selectedImage);
            // The MediaStore DATA column gives the file path behind the picked content URI, which
            // the crop screen decodes.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // A null cursor ends the flow here, with no crop screen and no message.
            Cursor cursor = resolver.query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            boolean hasRow = cursor.moveToFirst();

            // Without a file path the cut screen gets none, and closes.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picPath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            Log.i(logTag, "picPath = " + picPath);
            cursor.close();
            Logger.d(logTag, "onActivityResult | startActivity ProxyCutPicActivity");
            // CutPicActivity is launched by class name through ProxyActivity, with the path in the
            // "pic" extra that it reads.
            Intent intent = new Intent();
            intent.setClass(that, ProxyActivity.class);
            intent.putExtra("extra.class", cutPicActivityClassName);
            intent.putExtra("pic", picPath);
            this.that.startActivityForResult(intent, cutPicRequestCode);
        } else if (resultCode == CUT_PICTURE_RESULT_CODE && requestCode == cutPicRequestCode) {
            // The path is kept even when decoding fails, so a later save still sends it.
            portraitPath = data.getStringExtra("header_cut");
            Bitmap headerBmp = BitmapFactory.decodeFile(portraitPath);
            if (headerBmp != null) {
                headerImage.setImageBitmap(ImageUtils.toRoundBitmap(headerBmp));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                that.finish();
                break;
            case R.id.close_iv:
                that.setResult(2);
                that.finish();
                break;
            case R.id.btn:
                // The nickname must not be empty; the avatar is optional.
                if (TextUtils.isEmpty(nickNameEdit.getText().toString())) {
                    PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_modify_user_not_nickname));
                    break;
                }
                showLoading();
                // The callback below captures this object, so the listener receives exactly the
                // values that were sent.
                UserProfile userProfile = new UserProfile();
                userProfile.nickName = nickNameEdit.getText().toString();
                userProfile.portrait = portraitPath;
                Logger.d(logTag, "nickName=" + userProfile.nickName);
                Logger.d(logTag, "portrait=" + userProfile.portrait);
                Commplatform.getInstance().updateProfile(that,
                        userProfile,

                        new CallbackListener<Void>() {
                            @Override
                            public void callback(int status, String message, Void obj) {
                                // Status 0 notifies the listener, shows a success toast and leaves
                                // through onBackPressed. Any other status shows the returned
                                // message and keeps the form.
                                hideLoading();
                                if (status == 0) {
                                    if (editProfileListener != null) {
                                        editProfileListener.callback(status, message, userProfile);
                                    }
                                    PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_update_profile_success));
                                    onBackPressed();
                                } else {
                                    PlatformTools.showToast(that, message);
                                }
                            }
                        }
                );
                break;
            case R.id.header_iv:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                this.that.startActivityForResult(intent, pickImageRequestCode);
                break;
            case R.id.ed_clear_iv:
                nickNameEdit.setText("");
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d(logTag, "newConfig orientation = " + newConfig.orientation);
    }
}
