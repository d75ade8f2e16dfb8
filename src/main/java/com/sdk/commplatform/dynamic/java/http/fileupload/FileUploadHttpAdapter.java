/*
 * Reads the whole picture file into memory, Base64-encodes it without line breaks and sends it as
 * the only parameter of uploadPortrait. A successful answer hands its portrait text to the
 * callback. The failure handler passes its code straight to fileUploadFailed.
 */
package com.sdk.commplatform.dynamic.java.http.fileupload;

import android.util.Base64;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.XmlModelParser;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a portrait picture (field {@code file}, Base64 of the file's bytes); the answer names the stored portrait.
 */
public class FileUploadHttpAdapter {

    /** A file that cannot be read gives fileUploadFailed(-1). */
    public static void upload(String filePath, FileUploadCallBack cb) {
        String file;
        try (InputStream in = new FileInputStream(filePath)) {
            // NO_WRAP keeps the encoded value on a single line, with no newline characters inside
            // the parameter.
            file = Base64.encodeToString(HttpRequest.readAll(in), Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.e("NdCommplatform", "upload | cannot read " + filePath, e);
            cb.fileUploadFailed(-1);
            // Returning here means no request is sent after the read failure has been reported.
            return;
        }
        HttpRequest.send("uploadPortrait", HttpRequest.params("file", file), cb,
                xml -> cb.fileUploadSuccess(XmlModelParser.text(xml, "portrait")), cb::fileUploadFailed);
    }
}
