/*
 * Loads channel-level settings and a list of product price entries, each from a file in device
 * storage when one exists and otherwise from a raw resource bundled in the app package.
 * loadSystemConfig passes the channel text through JniUtils.loadChannelConfig and
 * JniGetConfigAdapter's parser, then copies the model's fields into the public static fields that
 * other code reads. loadPriceTimer decrypts hex text with AES and turns each sdkDetail element
 * into a SkuDetail. byteToFile and closeStream are helpers: one writes bytes to a path under an
 * exclusive file lock, the other closes a stream without throwing. Until loadSystemConfig
 * succeeds, the statics hold their initial values.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.config.JniGetConfigAdapter;
import com.sdk.commplatform.dynamic.java.http.config.data.ChannelConfigModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.SkuDetail;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members are static, so this state is shared by the whole process and each successful
 * loadSystemConfig call overwrites it.
 */
public class SDKChannelConfig {
    /**
     * channel, AppId, AppKey, shellType and CurrentSdkStaticVersion take the model's value even
     * when it is null, while subProjectID, MMSDKVersion, ProviderList and FeatureList keep their
     * previous value when the model field is null.
     */
    public static String channel = "";
    public static String subProjectID = "";
    public static String AppId = "";
    public static String AppKey = "";
    /**
     * Stays 1 unless the model gives a non-empty appType, for example "2" becomes 2; a non-numeric
     * value throws inside loadSystemConfig, which then returns -1 with channel, subProjectID,
     * AppId and AppKey already assigned.
     */
    public static int appType = 1;
    public static String shellType = "1";


    private final static String TAG = "SDKChannelConfig";
    public static String CurrentSdkStaticVersion = "";
    public static String MMSDKVersion = "";
    public static String ProviderList = "";
    public static String FeatureList = "";

    /**
     * Returns the file only when the lock was obtained and the bytes were handed to the buffer,
     * and returns null otherwise; the return inside try still runs finally, so the buffered bytes
     * reach the file only when bos is closed there.
     */
    public static File byteToFile(byte[] src, String filePath) {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        FileLock fileLock = null;
        try {
            file = new File(filePath);
            // Parent folders are created only for a new file, and a path with no parent folder
            // skips this step.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    if (!parentFile.exists()) {
                        if (!parentFile.mkdirs()) {
                            return null;
                        }
                    }
                }
            }

            // opened for append, so the file is emptied only once the lock is held
            fos = new FileOutputStream(file, true);
            // tryLock does not wait; when another process holds the lock it returns null, the
            // existing contents are left as they were and the method returns null.
            fileLock = fos.getChannel().tryLock();
            if (null != fileLock) {
                // Emptying before the write keeps a shorter payload from leaving old bytes behind,
                // for example 10 old bytes and 4 new ones leave a 4-byte file.
                fos.getChannel().truncate(0);
                bos = new BufferedOutputStream(fos);
                bos.write(src);
                return file;
            }

        } catch (IOException e) {
            // After a failed write the partly written file is deleted, and a failed delete gets
            // its own log line.
            if ((file == null) || (file.delete())) {
                Logger.e(TAG, "byteToFile error", e);
            } else {
                Logger.d(TAG, "file delete error");
                Logger.e(TAG, "byteToFile error", e);
            }

        } finally {
            // The lock is released before the streams close; closing fos after bos has closed it
            // is a second close, which FileOutputStream allows.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ex) {
                    Logger.e(TAG, "fileLock.release() error");
                }
            }
            closeStream(bos);
            closeStream(fos);
        }
        return null;
    }

    /**
     * Returns true for a null stream or a clean close, and false only when close throws;
     * byteToFile ignores the result.
     */
    public static boolean closeStream(Closeable stream) {
        if (stream != null) {
            boolean ret = true;
            try {
                stream.close();
            } catch (IOException e) {
                Logger.e(TAG, "close stream error", e);
                return false;
            }

            return ret;
        }
        return true;
    }


    /**
     * Returns an empty list when the text has no sdkDetail elements, and null when reading,
     * decryption or parsing throws, so callers can tell a failed load from an empty one.
     */
    public static List<SkuDetail> loadPriceTimer(Context context) {
        InputStream is = null;
        List<SkuDetail> list = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        String configString = null;
        File externalFile = new File(EXTERNAL_PT_PATH);
        Logger.d(TAG, "loadPriceTimer");
        try {
            if (externalFile.exists()) {
                is = new FileInputStream(externalFile);
                configString = AES.aes128decrypt(AES.hexToByte(PlatformTools.inputStream2String(is)), AESKEY.getKey4());
            }

            // is is still null only when the external file was absent; the raw resource is found
            // by name, and if getIdentifier returns 0 then openRawResource throws, which the
            // general catch turns into a null result.
            if (is == null) {
                is = context.getResources().openRawResource(context.getResources().getIdentifier("pt", "raw",
                        context.getPackageName()));
                configString = AES.aes128decrypt(AES.hexToByte(PlatformTools.inputStream2String(is)), AESKEY.getKey4());
            }

            // The decrypted text is turned back into UTF-8 bytes because the pull parser reads
            // from a stream.
            parser.setInput(new ByteArrayInputStream(configString.getBytes("UTF-8")), "UTF-8");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            SkuDetail detail = null;
            Logger.d(TAG, "loadPriceTimer is :" + is);
            // Each sdkDetail start tag begins a new SkuDetail, and the child tags that follow fill
            // that most recent one. nextText consumes a child's text and leaves the parser on that
            // child's end tag, so only sdkDetail end tags reach the END_TAG case. Two sdkDetail
            // elements therefore give a list of two entries.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("sdkDetail".equals(parser.getName())) {
                            detail = new SkuDetail();
                        } else if ("productId".equals(parser.getName())) {
                            detail.productId = parser.nextText();
                        } else if ("price".equals(parser.getName())) {
                            detail.price = parser.nextText();
                        } else if ("priceAmount".equals(parser.getName())) {
                            // An empty or blank priceAmount leaves price_amount unset, while
                            // "4.99" becomes 4.99.
                            String tmp = parser.nextText().trim();
                            if (tmp != null && !tmp.equals("")) {
                                detail.price_amount = Double.parseDouble(tmp);
                            }
                        } else if ("priceCurrencyCode".equals(parser.getName())) {
                            detail.price_currency_code = parser.nextText();
                        } else if ("title".equals(parser.getName())) {
                            detail.title = parser.nextText();
                        } else if ("description".equals(parser.getName())) {
                            detail.description = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("sdkDetail".equals(parser.getName()) && detail != null) {
                            list.add(detail);
                        }
                }
            }

        } catch (XmlPullParserException e) {
            // Any failure discards the entries parsed so far.
            Logger.e(TAG, "e = " + e);
            list = null;
        } catch (IOException e) {
            Logger.e(TAG, "e = " + e);
            list = null;
        } catch (Exception e) {
            Logger.e(TAG, "e = " + e);
            list = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(TAG, "e = ", e);
                }
            }
        }
        return list;
    }

    /** A channel file that replaces the bundled one, in the app's own files folder, which no other app can write. */
    public final static String EXTERNAL_CHANNEL_PATH = "GameSDK/channel" +
            ".txt";

    /**
     * Unlike the channel path, this is an absolute path built once, when the class loads, from the
     * external storage root.
     */
    public final static String EXTERNAL_PT_PATH = Environment.getExternalStorageDirectory() + "/GameSDK/pt.txt";

    /**
     * Returns 0 once the fields are copied and -1 on any exception; runMode is only logged here.
     */
    public static int loadSystemConfig(Context context) {
        InputStream is = null;
        String runMode = SDKSharePreference.getRunMode(context);
        Logger.d(TAG, "loadSystemConfig model = " + runMode);
        File externalFile = new File(context.getFilesDir(), EXTERNAL_CHANNEL_PATH);

        try {
            if (externalFile.exists()) {
                is = new FileInputStream(externalFile);
            }

            if (is == null) {
                Logger.d(TAG, "loadSystemChannelConfig R.raw.channel");
                is = context.getResources().openRawResource(context.getResources().getIdentifier("channel"
                        , "raw", context.getPackageName()));
            }

            if (is != null) {
                // The raw text goes through the native loadChannelConfig before parsing, and the
                // result is converted to bytes with the platform's default charset.
                String configText = JniUtils.loadChannelConfig(PlatformTools.inputStream2String(is));
                ChannelConfigModel model = JniGetConfigAdapter.getInstance().parseChannelConfig(null, configText.getBytes());
                channel = model.channel;
                String tmp = model.SubProjectID;

                if (tmp != null) {
                    subProjectID = tmp;
                }
                AppId = model.AppId;
                AppKey = model.AppKey;
                tmp = model.appType;
                // Both null and empty string keep the current appType.
                if (tmp != null && !tmp.equals("")) {
                    appType = Integer.valueOf(tmp);
                }
                Logger.d(TAG, "appType = " + appType);
                shellType = model.shellType;
                Logger.d(TAG, "appType = " + appType);

                CurrentSdkStaticVersion = model.CurrentSdkStaticVersion;
                if (model.MMSDKVersion != null) {
                    MMSDKVersion = model.MMSDKVersion;
                }
                if (model.ProviderList != null) {
                    ProviderList = model.ProviderList;
                }
                if (model.FeatureList != null) {
                    FeatureList = model.FeatureList;
                }
                return 0;
            }
        } catch (IOException e) {
            Logger.e(TAG, "e = ", e);
        } catch (Exception e) {
            Logger.e(TAG, "e = ", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(TAG, "e = ", e);
                }
            }
        }
        return -1;
    }
}
