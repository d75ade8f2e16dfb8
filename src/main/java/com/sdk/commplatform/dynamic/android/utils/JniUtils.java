/*
 * Sends the init POST through HttpRequest.postSync and reads its errorCode with a regex. On 0 it
 * parses the answer, writes the auth token to a file in jniDbDir and remembers the SDK file hash;
 * init and initSimple then report to Commplatform. The isSame*Hash methods compare a file's
 * SHA-256, as hex ignoring case, with a remembered hash. They return false while that hash is
 * unset, so setAppFile or a successful init has to come first.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.login.JniGetInitResultAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The init request, the auth token it returns (kept in the jniDb folder), the file hashes of the init
 * answer and of the app update offer on screen, and the settings text of the raw files (given as hex).
 */
public class JniUtils {

    private static final String TAG = "NdCommplatform";

    /**
     * Matches the first errorCode element and allows spaces and a minus sign. For example,
     * "<errorCode> -3 </errorCode>" gives -3.
     */
    private static final Pattern ERROR_CODE = Pattern.compile("<errorCode>\\s*(-?\\d+)\\s*</errorCode>");

    /** sdkFile.hash of the last init answer; baseHash, hash and patchHash of the app update on screen (setAppFile). */
    private static String sdkHash;
    private static String baseHash;
    private static String appHash;
    private static String patchHash;

    public static void init(Context context, String appId, String appKey, String secret, String channel,
            String version, String jniDbDir) {
        // request runs on the calling thread, so init blocks until the server answers or the
        // connection times out.
        String xml = request(appId, appKey, secret, channel, version, jniDbDir);
        int code = errorCode(xml);
        if (code == 0) {
            Commplatform.getInstance().initCallbackSuccess(xml);
        } else {
            // The code is passed as text. It is -1 when the request failed or the answer had no
            // errorCode.
            Commplatform.getInstance().initCallbackFailed(String.valueOf(code));
        }
    }

    public static void initSimple(String appId, String appKey, String secret, String channel, String version,
            String jniDbDir) {
        String xml = request(appId, appKey, secret, channel, version, jniDbDir);
        // Only success or failure is passed on.
        Commplatform.getInstance().initSimpleCallback(errorCode(xml) == 0);
    }

    /** The auth token of the last successful init, "" when there is none. */
    public static String getAuthToken(String jniDbDir) {
        // A missing or unreadable file gives "", the same result as when no token was stored.
        try (InputStream in = new FileInputStream(new File(jniDbDir, "authToken"))) {
            return new String(HttpRequest.readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isSameSdkHash(String path) {
        return sameHash(path, sdkHash);
    }

    public static boolean isSameBaseHash(String path) {
        return sameHash(path, baseHash);
    }

    public static boolean isSameAppHash(String path) {
        return sameHash(path, appHash);
    }

    public static boolean isSamePatchHash(String path) {
        return sameHash(path, patchHash);
    }

    /** The app update offer that opens the update screen (init's or checkVersion's): its packages are checked. */
    public static void setAppFile(AppFile appFile) {
        // Null clears all three hashes, after which every app, base and patch check returns false.
        baseHash = appFile == null ? null : appFile.baseHash;
        appHash = appFile == null ? null : appFile.hash;
        patchHash = appFile == null ? null : appFile.patchHash;
    }

    /** The text of the config file whose bytes PlatformTools.inputStream2String gave as hex. */
    public static String loadConfig(String hex) {
        // Decodes the hex with AES.hexToByte and reads the resulting bytes as UTF-8.
        return new String(AES.hexToByte(hex), StandardCharsets.UTF_8);
    }

    public static String loadChannelConfig(String hex) {
        // Uses the same decoding as loadConfig.
        return loadConfig(hex);
    }

    /**
     * Sends the init request. On errorCode 0 keeps the auth token and the plug-in package's hash.
     * Returns the answer, or null when there is none.
     */
    private static String request(String appId, String appKey, String secret, String channel, String version,
            String jniDbDir) {
        // post merges these fields after the common HttpHeadConfig fields, so the appID, channel
        // and version given here replace the common values of the same name.
        Map<String, String> params = new HashMap<>();
        params.put("appID", appId);
        params.put("appKey", appKey);
        params.put("secret", secret);
        params.put("channel", channel);
        params.put("version", version);
        try {
            String xml = HttpRequest.postSync("init", params);
            // The answer is read twice: once by regex for the code, and once in full by the
            // adapter for the token and the SDK file.
            if (errorCode(xml) == 0) {
                InitResultModel model = JniGetInitResultAdapter.getInstance().parseInitResult(null,
                        xml.getBytes(StandardCharsets.UTF_8));
                // Overwrites the token file. If the jniDbDir folder does not exist, the write
                // throws, request returns null, and init reports failure with -1.
                try (OutputStream out = new FileOutputStream(new File(jniDbDir, "authToken"))) {
                    out.write((model.authToken == null ? "" : model.authToken).getBytes(StandardCharsets.UTF_8));
                }
                // sdkHash is replaced only on success, so a failed init keeps the previous hash.
                sdkHash = model.sdkFile == null ? null : model.sdkFile.hash;
            }
            return xml;
        } catch (Exception e) {
            Logger.e(TAG, "JniUtils init request, e = ", e);
            return null;
        }
    }

    /** The errorCode of an answer; -1 when there is no answer or no errorCode. */
    private static int errorCode(String xml) {
        Matcher m = xml == null ? null : ERROR_CODE.matcher(xml);
        // A value outside the int range makes parseInt throw NumberFormatException, which this
        // method does not catch.
        return m != null && m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static boolean sameHash(String path, String hash) {
        // Without a known hash the file cannot be confirmed, so the result is false.
        if (hash == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                md.update(buf, 0, n);
            }
            // The hex strings are compared without regard to case, so uppercase and lowercase
            // expected hashes both match.
            return com.sdk.commplatform.framework.aes.AES.bytesToHex(md.digest()).equalsIgnoreCase(hash);
        } catch (Exception e) {
            Logger.e(TAG, "JniUtils hash of " + path + ", e = ", e);
            return false;
        }
    }
}
