/*
 * Static Android helpers for an SDK. The main path copies the raw resource "gamesdk" into an
 * app-private cache folder as gamesdk.apk. It then opens that copy as a jar, AES-decrypts its
 * config entry and reads properties such as the channel and SubProjectID. The cache file on disk
 * is the only shared state, and each read method rebuilds it before opening it. The remaining
 * helpers query network and telephony state, read package details, escape XML entities and post
 * toasts to the UI thread.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.aes.AES;
import com.sdk.commplatform.framework.aes.AESKEY;
import com.sdk.commplatform.framework.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 *@Description 工具类
 */
public class PlatformTools {
    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = "PlatformTools";

    //没有网络
    public static final int NO_NETWORK = 1;
    //没有登录
    public static final int NO_LOGIN = 2;
    //充值失败
    public static final int CREATE_PAY_FAIL = 3;

    /**
     * Entry path inside gamesdk.apk that both read methods open; its bytes are AES-encrypted
     * properties text, not plain text.
     */
    private static String CONFIG_PATH = "res/raw/config.properties";

    /**
     * Resolves a name inside the cache folder, creating the folder if needed; the file itself is
     * not created.
     */
    private static File getCacheFile(Context context, String filename) {
        File dir = getCacheDir(context);
        return new File(dir, filename);
    }

    /**
     * Deletes cache/filename if it exists, then always copies the raw resource "gamesdk" to
     * cache/gamesdk.apk, whatever the two parameters hold. An IOException is printed and
     * swallowed, so callers then open whatever gamesdk.apk is on disk and handle a missing or
     * partial file in their own catch.
     */
    private static void copyCacheSdkFromRaw(Context context, String filename, String assets_filename) {
        File cacheFile = getCacheFile(context, filename);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            copyRawGameSdk(context, "gamesdk", "");
            Logger.d(TAG, "copyCacheSdkFromRaw");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int n = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }


    /**
     * 检查网络是否可用
     *
     * @return true : 可用 false:不可用
     */
    private static boolean isNetworkAvailable(Context context) {
        // Starts false so that a null manager, no active network or any exception all report no
        // network.
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                isNetworkAvailable = false;
            } else {
                NetworkInfo networkinfo = cm.getActiveNetworkInfo();
                // True only when an active network exists, is available, and is connected or in
                // the middle of connecting.
                if (networkinfo == null || !networkinfo.isAvailable() || !networkinfo.isConnectedOrConnecting()) {
                    isNetworkAvailable = false;
                } else {
                    isNetworkAvailable = true;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "e = ", e);
        }
        return isNetworkAvailable;
    }

    /**
     * Nested "cache" folder under the plugin folder; the result of mkdirs is ignored, so a failed
     * create surfaces later as file errors.
     */
    private static File getCacheDir(Context context) {
        File dir = new File(getPluginDir(context), "cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Looks up the raw resource by name at run time. The filename argument is both the resource
     * name and the base of the target name, so "gamesdk" becomes cache/gamesdk.apk.
     */
    private static void copyRawGameSdk(Context context, String filename, String assets_filename) throws IOException {

        InputStream ins = null;
        FileOutputStream outs = null;
        try {
            Resources r = context.getResources();
            int id = r.getIdentifier(filename, "raw", context.getPackageName());
            ins = r.openRawResource(id);
            File cacheFile = new File(getCacheDir(context), filename + ".apk");
            // FileOutputStream truncates any existing copy, so each call rewrites the file fully.
            outs = new FileOutputStream(cacheFile);
            copyStream(ins, outs);

        } finally {
            // The finally block closes both streams whether the copy succeeds or throws.
            FileUtil.closeStream(ins);
            FileUtil.closeStream(outs);
        }
    }

    /**
     * 插件目录
     */
    private static File getPluginDir(Context context) {
        // Context.getDir creates the private folder on demand; the check below only covers a
        // folder that was removed.
        File dir = context.getDir("plugin", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 把XML值中的特殊字符还原，因为XML特殊字符会被编码，所以显示前要还原。
     *
     * @param str 原字符串
     * @return 目标字符串
     */
    public static String convertXML2String(String str) {
        // Undoes the entities of convertXMLString, with "&amp;" handled last, so "&amp;lt;" becomes
        // "&lt;". Example: "&lt;b&gt;" becomes "<b>". A null input returns "" and never null.
        if (str != null) {
            // replaceAll takes a regex, but none of these entity patterns hold regex
            // metacharacters, so each one matches literally.
            if (str.contains("&gt;"))
                str = str.replaceAll("&gt;", ">");
            if (str.contains("&lt;"))
                str = str.replaceAll("&lt;", "<");
            if (str.contains("&apos;"))
                str = str.replaceAll("&apos;", "'");
            if (str.contains("&quot;"))
                str = str.replaceAll("&quot;", "\"");
            if (str.contains("&amp;"))
                str = str.replaceAll("&amp;", "&");
        } else {
            str = "";
        }
        return str;
    }

    /**
     * The ampersand must be escaped first. Otherwise the "&" inside "&gt;" and the other entities
     * added later would be escaped again. Example: "a<b & 'c'" becomes "a&lt;b &amp;
     * &apos;c&apos;". A null input returns "" and never null.
     */
    public static String convertXMLString(String str) {
        if (str != null) {
            if (str.contains("&"))
                str = str.replaceAll("&", "&amp;");
            if (str.contains(">"))
                str = str.replaceAll(">", "&gt;");
            if (str.contains("<"))
                str = str.replaceAll("<", "&lt;");
            if (str.contains("'"))
                str = str.replaceAll("'", "&apos;");
            if (str.contains("\""))
                str = str.replaceAll("\"", "&quot;");
        } else {
            str = "";
        }
        return str;
    }


    /**
     * 得到本软件签名的SHA256摘要
     */
    public static byte[] getAppSignatures(Context context) {
        // Stays null when the context is null or the lookup fails, so callers must handle a null
        // digest.
        byte[] info = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signatures = packageInfo.signatures;
                // Only the first signer is hashed; an empty signature array throws and is caught
                // below, leaving null.
                Signature signature = signatures[0];
                // SHA-256 digest of the raw signature bytes.
                info = new Sha256().digestByOriginal(signature.toByteArray());
            } catch (PackageManager.NameNotFoundException e1) {
                Logger.e(TAG, "getAppSignatures Exception");
            } catch (Exception e) {
                Logger.e(TAG, "getAppSignatures Exception");
            }
        }
        return info;
    }

    /**
     * 根据图片路径加载bitmap
     */
    public static android.graphics.Bitmap getDiskBitmap(String pathString) {
        // Returns null for a missing file, an undecodable image, or a null path, whose
        // NullPointerException is caught below.
        Bitmap bitmap = null;
        try {

            File file = new File(pathString);
            if (file.exists()) {

                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getDiskBitmap Exception");
        }

        return bitmap;
    }

    /**
     * 返回jni层数据目录的路径.
     */
    public static String getJniDbDir(Context context) {
        // App-private "jniDb" folder; its absolute path is returned as a String for native code.
        File file = context.getDir("jniDb", Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取网络类型
     *
     * @return 0wifi,1移动网络
     */
    public static int getNetType(Context context) {
        // A null context or a null manager throws here, because nothing is caught.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only Wi-Fi gives 0; mobile, any other type and no active network all give 1.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        } else if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        } else {
            return 1;// 默认移动网络流量
        }
    }

    public static String getPackageName(Context context) {
        // Null context gives null rather than throwing.
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * 获得包的版本名
     */
    public static String getPackageVersionName(Context context) {
        String versionName = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // Flags are 0 because only versionName is needed, not signatures or components.
            int flags = 0;
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                Logger.e(TAG, "e = ", e1);
            }
        }
        return versionName;
    }

    /**
     * 返回sim卡的手机号
     */
    public static String getSimCardNumber(Context context) {
        // Never returns null: a null context or an unknown number gives "".
        String number = "";
        if (context == null) {
            number = "";
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Exceptions raised here, such as a missing phone permission, are not caught and reach
            // the caller.
            number = tm.getLine1Number();
            if (number == null) {
                number = "";
            }
        }
        return number;
    }

    /**
     * 把输入流读成十六进制字符串
     */
    public static String inputStream2String(InputStream fin) throws IOException {
        // Reads one byte at a time to end of stream and hex-encodes all bytes via AES.bytesToHex;
        // the stream is left open for the caller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int ch;
        while ((ch = fin.read()) != -1) {
            baos.write(ch);
        }
        return AES.bytesToHex(baos.toByteArray());
    }


    /**
     * 是否连接网络
     *
     * @return false：没有连接 true:已连接
     */
    public static boolean isInternetConnected(Context context) {
        // A null context reports not connected instead of throwing.
        return context != null ? isNetworkAvailable(context) : false;
    }

    /**
     * 现在使用的电话卡运营商
     *
     * @return 0:无运营商(没有插卡)1:中国移动 2:中国联通 3:中国电信
     */
    public static int judgeSimType(Context context) {
        // 0 is returned when the subscriber ID is null or matches none of the listed prefixes.
        int simType = 0;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorID = tm.getSubscriberId();// IMSI，国际移动用户识别码（IMSI：International Mobile Subscriber Identification Number）是区别移动用户的标志
        if (operatorID != null) {
            // Only the leading digits of the subscriber ID are compared, and the first matching
            // prefix decides 1, 2 or 3.
            if (operatorID.startsWith("46000") || operatorID.startsWith("46002")) {
                //中国移动
                Logger.d(TAG, "judgeSimType is cmcc");
                simType = 1;
            } else if (operatorID.startsWith("46001")) {
                //中国联通
                Logger.d(TAG, "judgeSimType is unicom");
                simType = 2;
            } else if (operatorID.startsWith("46003")) {
                //中国电信
                Logger.d(TAG, "judgeSimType is telcom");
                simType = 3;
            }
        }
        return simType;
    }

    /**
     * 获得渠道号相关信息
     */
    public static ArrayList<String> readConfig(Context context) {
        // Refreshes gamesdk.apk first, so each call pays for a full resource copy before the jar
        // is read.
        ByteArrayOutputStream bos = null;
        copyCacheSdkFromRaw(context, "gamesdk", "");
        File cacheFile = new File(getCacheDir(context), "gamesdk.apk");
        String filePath = cacheFile.getAbsolutePath();
        Logger.d(TAG, "readConfig filePath = " + filePath);

        // On any failure the list comes back empty. On success it holds one element, the channel,
        // which is null if the key is absent.
        ArrayList<String> configInfo = new ArrayList<String>();
        Properties props = new Properties();
        InputStream fin = null;
        JarFile m_jarFile = null;
        try {
            byte[] buf = new byte[1024];
            m_jarFile = new JarFile(filePath);
            ZipEntry entry = m_jarFile.getEntry(CONFIG_PATH);
            fin = m_jarFile.getInputStream(entry);
            bos = new ByteArrayOutputStream();
            int i = 0;
            // Loops while read returns more than 0, buffering the whole entry in memory before
            // decryption.
            while ((i = fin.read(buf)) > 0) {
                bos.write(buf, 0, i);
            }
            buf = bos.toByteArray();
            //*****************解密*******************//
            byte[] debuf = AES.aes128decrypt(buf, AESKEY.getKey2());
            //*****************解密end***********//
            InputStream is = new ByteArrayInputStream(debuf);
            props.load(is);

            String channel = props.getProperty("channel");
            Logger.d(TAG, "readConfig channel = " + channel);
            //渠道号
            configInfo.add(channel);
        } catch (Exception e) {
            // Every error, from the jar, the entry, decryption or parsing, is logged here and
            // leaves the list as it was.
            Logger.e(TAG, "readConfig e = ", e);
        } finally {
            // Closes the jar, the buffer and the entry stream one at a time, so a failure closing
            // one does not skip the others.
            if (m_jarFile != null) {
                try {
                    m_jarFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return configInfo;
    }

    /**
     * Same copy, read and decrypt steps as readConfig, but returns only the SubProjectID value.
     */
    public static String readSubProjectIdConfig(Context context) {
        copyCacheSdkFromRaw(context, "gamesdk", "");
        File cacheFile = new File(getCacheDir(context), "gamesdk.apk");
        String filePath = cacheFile.getAbsolutePath();
        Logger.d(TAG, "readConfig filePath = " + filePath);

        Properties props = new Properties();
        InputStream fin = null;
        ByteArrayOutputStream bos = null;
        JarFile m_jarFile = null;
        try {
            byte[] buf = new byte[1024];
            m_jarFile = new JarFile(filePath);
            ZipEntry entry = m_jarFile.getEntry(CONFIG_PATH);
            fin = m_jarFile.getInputStream(entry);
            bos = new ByteArrayOutputStream();
            int i = 0;
            while ((i = fin.read(buf)) > 0) {
                bos.write(buf, 0, i);
            }
            buf = bos.toByteArray();
            //*****************解密*******************//
            byte[] debuf = AES.aes128decrypt(buf, AESKEY.getKey2());
            //*****************解密end***********//
            InputStream is = new ByteArrayInputStream(debuf);
            props.load(is);

            // The finally block below still runs before this value returns, so the jar and streams
            // are closed on success too.
            return props.getProperty("SubProjectID");
        } catch (Exception e) {
            Logger.e(TAG, "readConfig e = ", e);
        } finally {
            if (m_jarFile != null) {
                try {
                    m_jarFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception; it gives null, the same value a missing key gives.
        return null;
    }


    /**
     * 弹出toast;
     *
     * @param context   显示的Activity
     * @param toastType 1:没有网络 2:没有登录 3:充值失败
     */
    public static void showToast(final Context context, final int toastType) {
        // A null context does nothing. A context that is not an Activity throws ClassCastException
        // on the cast below.
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Maps the type codes NO_NETWORK, NO_LOGIN and CREATE_PAY_FAIL to text
                        // from the SDK's own resources; other codes show nothing.
                        switch (toastType) {
                            case PlatformTools.NO_NETWORK:
                                Logger.d(TAG, "showToast" + " " + Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_no_network) + "context = " + context);
                                // Calls the String overload, which posts again; runOnUiThread runs
                                // at once when already on the UI thread.
                                PlatformTools.showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_no_network));
                                break;

                            case PlatformTools.NO_LOGIN:
                                PlatformTools.showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_not_login));
                                break;

                            case PlatformTools.CREATE_PAY_FAIL:
                                PlatformTools.showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.unipay_result_failed));
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Lookup errors, such as a missing SDK instance or resource, are logged so
                        // that the UI thread does not crash.
                        Logger.e(TAG, "e = ", e);
                    }
                }
            });
        }
    }


    /**
     * No null check: a null context throws NullPointerException on runOnUiThread, and a
     * non-Activity throws ClassCastException.
     */
    public static void showToast(final Context context, final String toastText) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Short toast at the default position; exceptions from creating or showing it
                    // are logged.
                    Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Logger.e(TAG, "showToast e = ", e);
                }
            }
        });
    }


    /**
     * Like the String showToast, but centered with zero offsets and with no try/catch, so any
     * exception is thrown on the UI thread.
     */
    public static void showToastCenter(final Context context, final String toastText) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
                // Gravity.CENTER with offsets 0, 0 places the toast at the screen center.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

}
