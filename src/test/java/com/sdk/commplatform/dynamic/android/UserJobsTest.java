/*
 * Tests the change-password and edit-profile screens, opened through ProxyActivity, by clicking
 * their widgets and checking toasts and server state. editProfile walks a portrait pick through
 * three cases: a provider that gives no cursor, a file that decodes to no bitmap, and a real PNG
 * that goes on to the cutting screen. It then saves a new nickname and reads the profile back with
 * getProfile. The Gallery provider hands the picker whatever file path the test sets.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.ui.ChangePwdActivity;
import com.sdk.commplatform.dynamic.android.ui.EditProfileActivity;
import com.sdk.commplatform.entry.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class UserJobsTest extends SdkTestBase {

    @Test
    public void changePassword() {
        signIn("ann", "pw1");
        cp.changePassword(game);
        Activity screen = open(ChangePwdActivity.class);
        assertEquals(game.getString(R.string.hint_current_pwd), ((EditText) screen.findViewById(R.id.current_pwd)).getHint().toString());
        assertEquals(game.getString(R.string.hint_new_pwd), ((EditText) screen.findViewById(R.id.new_pwd)).getHint().toString());
        // With both fields empty the screen only toasts and sends no setPassword request.
        screen.findViewById(R.id.btn).performClick();
        toast(R.string.toast_pwd_can_not_empty);
        assertNull(server.lastRequest("setPassword"));
        ((EditText) screen.findViewById(R.id.current_pwd)).setText("pw1");
        ((EditText) screen.findViewById(R.id.new_pwd)).setText("pw2");
        screen.findViewById(R.id.btn).performClick();
        toast(R.string.toast_modify_pwd_success);
        // A change the server accepts finishes the screen, and the new password then signs in.
        assertTrue(screen.isFinishing());
        assertNotNull(server.signIn("ann", "pw2"));
    }

    @Test
    public void editProfile() throws Exception {
        signIn("ann", "pw1");
        File pic = new File(game.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A 40 by 20 PNG whose path is passed to editProfile as the portrait.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cp.editProfile(game, "ann", pic.getPath());
        Activity screen = open(EditProfileActivity.class);
        assertEquals("ann", ((EditText) screen.findViewById(R.id.ed_nick_name)).getText().toString());
        // The header's drawable reports an intrinsic width of 20, not the PNG's 40.
        assertEquals(20, ((ImageView) screen.findViewById(R.id.header_iv)).getDrawable().getIntrinsicWidth());
        // With the nickname cleared, saving only toasts.
        screen.findViewById(R.id.ed_clear_iv).performClick();
        screen.findViewById(R.id.btn).performClick();
        toast(R.string.toast_modify_user_not_nickname);

        ShadowActivity edit = shadowOf(screen);
        screen.findViewById(R.id.header_iv).performClick(); // a pick whose provider gives no cursor
        // The picker's result is fed back into the edit screen; no provider serves "none", and
        // nothing else is started.
        edit.receiveResult(edit.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        assertNull(edit.getNextStartedActivity());
        Gallery.path = new File(game.getCacheDir(), "no-picture.txt").getPath(); // a file that is no picture
        Files.writeString(Path.of(Gallery.path), "text");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, it decodes to no bitmap
        // Registers Gallery under the "gallery" authority, so both picks below query it.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        screen.findViewById(R.id.header_iv).performClick();
        edit.receiveResult(edit.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        // The screen started after the unreadable file finishes as soon as it is built.
        assertTrue(Robolectric.buildActivity(ProxyActivity.class, edit.getNextStartedActivity()).setup().get().isFinishing());

        Gallery.path = pic.getPath();
        screen.findViewById(R.id.header_iv).performClick();
        edit.receiveResult(edit.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        // The good pick starts the cutting screen; its next button sets a result, which is fed
        // back to the edit screen as that screen's answer.
        Intent cut = edit.getNextStartedActivity();
        Activity cutter = Robolectric.buildActivity(ProxyActivity.class, cut).setup().get();
        cutter.findViewById(R.id.next_btn).performClick();
        edit.receiveResult(cut, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());

        ((EditText) screen.findViewById(R.id.ed_nick_name)).setText("Annie");
        screen.findViewById(R.id.btn).performClick();
        toast(R.string.toast_update_profile_success);
        // The saved profile has the new nickname and a portrait stored under files as portrait-.
        UserProfile p = (UserProfile) call(l -> cp.getProfile(game, l)).is(0, null);
        assertEquals("Annie", p.nickName);
        assertTrue(p.portrait, p.portrait.contains("/files/portrait-"));
    }

    private void toast(int id) {
        String text = game.getString(id);
        // Waits until the latest toast shows this string resource.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The picture picker's content provider: one image at a file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates reads the path the test set; query
         * ignores its arguments and always returns this one row.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
