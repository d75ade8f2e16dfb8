/*
 * Receives the result of uploading a portrait file. On success it builds a reduced profile and
 * hands it to Commplatform.modifyUser, together with the same listener, context and file path.
 * Every failure or cancel instead calls the listener directly: -16 for upload failure, -12 for
 * cancel, -23002 for timeout and -1 for connect, HTTP and interface errors. Only fileUploadFailed
 * logs the code it is given; the other handlers drop their error codes.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;

     /**
      * First step of a profile update with a new portrait. On upload success it chains into
      * modifyUser, and the listener gets its final result from there, not from here.
      */
     class CommplatformUploadPortraitCallback implements FileUploadCallBack
    {
        final Commplatform commplatform;
        final CallbackListener listener;
        /**
         * Only nickName is read from this profile when the upload succeeds.
         */
        final UserProfile profile;
        final Context context;
        /**
         * This path is passed unchanged to modifyUser. The success log prints the returned
         * portrait value, not this path.
         */
        final String filePath;

        CommplatformUploadPortraitCallback(Commplatform commplatform, CallbackListener listener, UserProfile profile, Context context,
                String filePath)
        {
            this.commplatform = commplatform;
            this.listener = listener;
            this.profile = profile;
            this.context = context;
            this.filePath = filePath;
        }

        public void fileUploadFailed(int resultCode)
        {
            Logger.d("NdCommplatform", "fileUpload | fileUploadFailed, resultCode=" + resultCode);

            // Upload failure reports -16, the same code modifyUser gives for its own failure.
            this.listener.callback(-16, null);
        }

        public void fileUploadSuccess(String portrait)
        {
            // The argument is the portrait value returned by the upload, even though the log
            // labels it filePath.
            Logger.d("NdCommplatform", "fileUpload | fileUploadSuccess, filePath=" + portrait);

            // The new profile carries only the nickname and the portrait value returned by the
            // upload. Other fields of the given profile are not copied.
            UserProfile newProfile = new UserProfile();
            newProfile.nickName = this.profile.nickName;
            newProfile.portrait = portrait;

            // The same listener is passed on, so it is called once, by the modifyUser outcome.
            this.commplatform.modifyUser(this.context, this.filePath, newProfile, this.listener);
        }

        public void onCanceled(Object source)
        {
            Logger.d("NdCommplatform", "fileUpload | onCanceled");
            // The source argument is ignored by every handler in this class.
            this.listener.callback(-12, null);
        }

        public boolean onCommonInterfaceError(Object source, int errorCode, String errorMessage)
        {
            Logger.d("NdCommplatform", "fileUpload | onCommonInterfaceError");
            this.listener.callback(-1, null);
            // Returns true after the listener call, for any errorCode; the message is not logged.
            return true;
        }

        public void onConnectError(Object source, int errorCode)
        {
            Logger.d("NdCommplatform", "fileUpload | onConnectError");
            // The connect error code is not logged or passed on, so the listener only sees -1.
            this.listener.callback(-1, null);
        }

        public void onHttpError(Object source, int errorCode)
        {
            Logger.d("NdCommplatform", "fileUpload | onHttpError");
            // Here HTTP errors report -1, while the password flow reports -23002 for them.
            this.listener.callback(-1, null);
        }

        public void onRequestTimeout(Object source)
        {
            Logger.d("NdCommplatform", "fileUpload | onRequestTimeout");
            this.listener.callback(-23002, null);
        }
    }
