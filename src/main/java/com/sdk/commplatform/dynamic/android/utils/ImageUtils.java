/*
 * Two independent bitmap helpers. saveBitmap writes a PNG file, creating missing folders, and
 * reports failure as false. toRoundBitmap cuts a centred circle from a bitmap into a new square
 * bitmap.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saving and rounding the profile picture.
 */
public class ImageUtils {

    /** Saves the bitmap as PNG at path (creating its folder); false on failure. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            // try-with-resources closes the stream on every path.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.e("ImageUtils", "saveBitmap, e = ", e);
            return false;
        }
    }

    /** The largest centred circle of the bitmap, transparent outside. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Moves the shader so that the centred square lands at the origin. For a 300x200 bitmap
        // the size is 200 and the shift is (-50, 0).
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        // Anti-aliasing smooths the circle's edge. Pixels outside the circle stay transparent, as
        // createBitmap left them.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
