/*
 * Runs the SDK's work as a singleton over process-wide static state: the application context, the
 * last Activity, the session token and one operation lock. Public entry points either call an HTTP
 * adapter directly with a Commplatform* callback, or first pass through initSimple. initSimple
 * makes sure one simple init runs and queues callers until it ends; many entry points also take
 * lockOperation, which refuses overlapping user-facing operations. Screens open through
 * ProxyActivity after their static callback is set, and login results feed saveToken and a
 * refresher thread. Pay orders are registered in maps and handed to CheckPayResultService before
 * the pay page opens.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdateActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.update.FileDownloader;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.ActiveRecordHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.http.recorddata.RecordDataHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import android.net.Uri;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;
import com.sdk.commplatform.dynamic.android.sms.SmsSender;
import com.sdk.commplatform.dynamic.java.http.authsub.AuthSubHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.fileupload.FileUploadHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.gift.GiftHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pay.PayHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.dynamic.java.http.pkg.PkgHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.RptPayResultHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.subscribe.SubscribeHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.usermanager.UserManagerHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.vip.VipHttpAdapter;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.UserProfile;
import org.json.JSONObject;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * The plug-in's central class: init, update, login, session, records, pay, subscription, gift and
 * user operations. Its callbacks are the Commplatform* classes and the other callbacks of this package.
 */
public class Commplatform {
    private static final String TAG = "NdCommplatform";
    /**
     * The package prefix of the screen classes that startProxy hands to ProxyActivity by name.
     */
    private static final String UI = "com.sdk.commplatform.dynamic.android.ui.";
    /** A session is refreshed this long before it expires. */
    private static final long REFRESH_AHEAD = 5 * 60 * 1000L;
    private static final Commplatform INSTANCE = new Commplatform();

    /**
     * The application context, set by init or, before init, by useContext or getSdkResources. It
     * is static, so the singleton and the static helpers all share it.
     */
    static Context appContext;
    /**
     * The last Activity seen by init or useContext. It is used where a caller gives no Activity,
     * as in showUpdate, doLogin and startProxy's fallback.
     */
    static Activity activity;
    /**
     * The session token of the current login, or null when there is none; RefreshThread,
     * tokenQuery and the bundle and gift queries read it.
     */
    static String loginToken;
    /**
     * Set to true by lockOperation; while it is true, lockOperation refuses every further locked
     * operation.
     */
    static boolean operationLocked;
    static OnInitCompleteListener initCallback;
    static long initStartTime;
    static int createPayRetryCount;
    static List<ExtSDKInfo> extSdkInfos = new ArrayList<>();
    static String appPkgName;
    static ActivityManager activityManager;
    static String beginTime;
    static String nextDayOfBeginTime;

    InitResultModel initResult = new InitResultModel();
    boolean isNeedForceUpdateDynamic;
    /**
     * The session lifetime in milliseconds, from saveToken or restoreSession; 0 means
     * afterLoginSuccess starts no refresher.
     */
    long loginExpireTime;
    Object kochavaContext;
    Object adjustContext;
    /**
     * Volatile, so a thread that reads it sees a write made on another thread, such as the one
     * that ran initSimpleCallback.
     */
    private volatile boolean initialized;
    /**
     * Callers waiting for the simple init that is running, guarded by the list's own monitor. The
     * caller that adds the first entry is the one that starts the init thread.
     */
    private final List<InitSimpleCallBack> pendingInitSimple = new ArrayList<>();
    private Timer recordDataTimer;
    private Timer activeRecordTimer;
    private RefreshThread refreshThread;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    public static Commplatform getInstance() {
        return INSTANCE;
    }

    /** The context whose resources are the SDK's; before init the application of this process. */
    public Context getSdkResources() {
        // Before any context is known, the current Application is fetched by reflection on
        // android.app.ActivityThread; if that fails, the error is logged and null is returned.
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                Logger.e(TAG, "getSdkResources | no application, e = ", e);
            }
        }
        return appContext;
    }

    /** The given Activity, else the game's last known Activity. */
    Activity getActivity(Context c) {
        // Returns null when c is not an Activity and no Activity has been remembered yet.
        return c instanceof Activity ? (Activity) c : activity;
    }

    /** Remembers an Activity for getActivity, and the application context until init sets it. */
    private static void useContext(Context c) {
        if (c instanceof Activity) {
            activity = (Activity) c;
        }
        // appContext is filled only while it is still empty, so a context given here never
        // replaces the one init set.
        if (appContext == null && c != null) {
            appContext = c.getApplicationContext();
        }
    }

    boolean lockOperation() {
        // Synchronised on the class because the flag is static. The check and the set happen as
        // one step, so two concurrent callers cannot both get true. A caller that gets false
        // returns at once without telling its listener.
        synchronized (Commplatform.class) {
            if (operationLocked) {
                Logger.d(TAG, "operation is locked");
                return false;
            }
            operationLocked = true;
            return true;
        }
    }

    /** Runs cb at once when initialised; otherwise after a simple init (JniUtils.initSimple on CommplatformInitSimpleThread). */
    void initSimple(Context ctx, InitSimpleCallBack cb) {
        // The context is remembered even when cb runs at once, so later page launches have an
        // Activity or application to start from.
        useContext(ctx);
        if (initialized) {
            cb.InitSimpleSuccess();
            return;
        }
        boolean first;
        // Only the caller that brings the queue size to 1 starts a thread; callers that arrive
        // while it runs wait in the queue for initSimpleCallback.
        synchronized (pendingInitSimple) {
            pendingInitSimple.add(cb);
            first = pendingInitSimple.size() == 1;
        }
        if (first) {
            // Settings are loaded before the thread is built, because the thread's arguments read
            // SDKChannelConfig and SDKConfig fields that loadSettings fills.
            loadSettings(getSdkResources());
            new CommplatformInitSimpleThread(this, SDKChannelConfig.AppId, SDKChannelConfig.AppKey, "", SDKChannelConfig.channel, SDKConfig.SdkVersion).start();
        }
    }

    public void initSimpleCallback(boolean ok) {
        Logger.d(TAG, "initSimpleCallback ok = " + ok);
        List<InitSimpleCallBack> callbacks;
        // The queue is copied and cleared under the lock, and the callbacks run after the lock is
        // released, so a callback may call initSimple again. After a success, initialized is true
        // and that call runs at once; after a failure, it starts a new attempt.
        synchronized (pendingInitSimple) {
            callbacks = new ArrayList<>(pendingInitSimple);
            pendingInitSimple.clear();
        }
        if (ok) {
            initialized = true;
            // The auth token goes into the HTTP headers before the callbacks below run, so
            // requests they make carry it.
            HttpHeadConfig.setAuthToken(JniUtils.getAuthToken(PlatformTools.getJniDbDir(appContext)));
        } else {
            // A failed subscribeBundle does not come back in: InitRetryCallback releases its lock.
            subscribeRetry = false;
        }
        for (InitSimpleCallBack cb : callbacks) {
            if (ok) {
                cb.InitSimpleSuccess();
            } else {
                cb.InitSimpleFailed();
            }
        }
    }

    void openWebPage(Context ctx, String url, OperationCallback cb) {
        WebviewActivity.setNdCommCallback(cb);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startProxy(ctx, UI + "WebviewActivity", bundle);
    }

    private void startProxy(Context ctx, String className, Bundle extras) {
        // Falls back to the last Activity, then to the application context, when ctx is null. A
        // context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which Android requires for
        // starting an activity from outside one.
        Context c = ctx != null ? ctx : (activity != null ? activity : appContext);
        Intent intent = new Intent(c, ProxyActivity.class);
        intent.putExtra("extra.class", className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    String pageUrl(String action, String query) {
        // For action pay and query serial=7 this gives
        // <portal>/tpf/i/pay.action?serial=7&authToken=…&appID=…. An empty query leaves only the
        // two appended parameters after the question mark.
        return ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/" + action + ".action?" + (TextUtils.isEmpty(query) ? "" : query + "&")
                + "authToken=" + JniUtils.getAuthToken(PlatformTools.getJniDbDir(appContext))
                + "&appID=" + SDKSharePreference.getInitAppID(appContext);
    }

    // ---- init and update

    public void init(Activity act, OnInitCompleteListener l) {
        Logger.d(TAG, "init");
        // Cleared so that initSimple will not take a shortcut on an earlier success while this
        // full init runs; initCallbackSuccess sets it again.
        initialized = false;
        if (appContext != act.getApplicationContext()) {
            mNetworkChangeReceiver = null; // registered on another application: register again
        }
        appContext = act.getApplicationContext();
        // The shell's start gets the application context and acts only on the first call in the
        // process.
        com.sdk.commplatform.Commplatform.start(appContext);
        activity = act;
        initCallback = l;
        initStartTime = System.currentTimeMillis();
        activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
        appPkgName = act.getPackageName();
        // Settings load before restoreSession and the init thread, because the HTTP header values
        // and the thread's arguments both come from them. A saved session is put back before the
        // init request goes out.
        loadSettings(appContext);
        restoreSession();
        new CommplatformInitThread(this, SDKChannelConfig.AppId, SDKChannelConfig.AppKey, "", SDKChannelConfig.channel, SDKConfig.SdkVersion).start();
    }

    private void loadSettings(Context ctx) {
        // The config classes load first because the lines after them read their static fields. The
        // app id is also stored, so pageUrl and autoLoginRequest can read it from preferences.
        SDKConfig.loadSystemConfig(ctx);
        SDKChannelConfig.loadSystemConfig(ctx);
        HttpHeadConfig.setAppID(SDKChannelConfig.AppId);
        HttpHeadConfig.setChannel(SDKChannelConfig.channel);
        HttpHeadConfig.setVersion(SDKConfig.SdkVersion);
        SDKSharePreference.setInitAppID(ctx, SDKChannelConfig.AppId);
    }

    /** Takes back a saved session that has not expired yet. */
    private void restoreSession() {
        String saved = SDKSharePreference.getLoginToken(appContext);
        // left is the remaining lifetime in ms. For example, an expiry stored 2 hours ahead gives
        // 7,200,000, and the refresher then waits until 5 minutes before it.
        long left = SDKSharePreference.getLoginExpires(appContext) - System.currentTimeMillis();
        // Nothing happens when a session is already in memory, the saved token is empty, or the
        // stored expiry is at or before now; that includes the 0 written by
        // handleSessionRefreshFailure.
        if (loginToken != null || TextUtils.isEmpty(saved) || left <= 0) {
            return;
        }
        Logger.d(TAG, "restoreSession");
        loginToken = saved;
        HttpHeadConfig.setSessionToken(saved);
        // Unlike saveToken, which multiplies a count of 10-hour units, this stores the remaining
        // milliseconds directly.
        loginExpireTime = left;
        afterLoginSuccess();
    }

    public void initCallbackSuccess(String xml) {
        // initialized is set before the success task runs, so any initSimple reached from that
        // task runs its callback at once.
        initialized = true;
        HttpHeadConfig.setAuthToken(JniUtils.getAuthToken(PlatformTools.getJniDbDir(appContext)));
        // run() is called directly, so the task executes on this thread rather than on a new one.
        new CommplatformInitSuccessTask(this, xml).run();
    }

    public void initCallbackFailed(String code) {
        Logger.d(TAG, "initCallbackFailed code = " + code);
        // The failure is handled on the UI thread of the Activity that init received.
        activity.runOnUiThread(new InitResultRunnable(this, code));
    }

    void resultToast(int code, OnInitCompleteListener l) {
        // Shows the code in a toast on the init Activity, then passes the same code to the
        // listener when there is one.
        PlatformTools.showToast(activity, "init failed (" + code + ")");
        if (l != null) {
            l.finishInitProcess(code);
        }
    }

    static void showInitUpdate(Commplatform cp, InitResultModel r, UpdateUiInfo u, OnInitCompleteListener l) {
        // The update callback holds this instance, the listener and the init result; it is set
        // before the update screen is started.
        UpdateActivity.setNdCommCallback(new CommplatformInitUpdateCallback(cp, l, r));
        JniUtils.setAppFile(r.appFile);
        cp.showUpdate(u);
    }

    /** The update screen of checkVersion: it carries no init callback. */
    static void showCheckVersionUpdate(Commplatform cp, UpdateUiInfo u) {
        UpdateActivity.setNdCommCallback(null);
        cp.showUpdate(u);
    }

    private void showUpdate(UpdateUiInfo u) {
        Bundle bundle = new Bundle();
        // The update screen reads these keys from the extra.bundle that ProxyActivity builds out
        // of the intent extras.
        bundle.putInt("mandatoryUpdate", u.getMandatoryUpdate());
        bundle.putBoolean("isFromSetting", u.isFromSetting());
        bundle.putString("patchURL", u.getPatchURL());
        bundle.putString("url", u.getUrl());
        bundle.putLong("patchSize", u.getPatchSize());
        bundle.putLong("appSize", u.getAppSize());
        bundle.putString("verCode", u.getVerCode());
        startProxy(activity, UI + "UpdateActivity", bundle);
    }

    /** Downloads the plug-in package when the init answer offers a newer one than ours and than the one downloaded. */
    static void downloadSdkPackage(Commplatform cp, InitResultModel r) {
        // Any of these stops the download: no package offered, an empty url, an offered version
        // that is not newer than SDKConfig.SdkVersion, or isSameSdkHash accepting the file already
        // at gamesdk.apk.
        if (r.sdkFile == null || TextUtils.isEmpty(r.sdkFile.url) || !isNewer(r.sdkFile.sdkVersion, SDKConfig.SdkVersion)
                || JniUtils.isSameSdkHash(SdkUtils.getDownloadSdkFile(appContext, "gamesdk.apk").getPath())) {
            return;
        }
        Logger.d(TAG, "sdkFile download " + r.sdkFile.sdkVersion);
        // The download goes to gamesdktmp.apk, not to gamesdk.apk, which is the name the shell's
        // start checks for.
        FileDownloader.download(r.sdkFile.url, SdkUtils.getDownloadSdkFile(appContext, "gamesdktmp.apk"), new CommplatformSdkDownloadListener(cp, r));
    }

    private static boolean isNewer(String offered, String current) {
        // Compares the dot-separated parts as numbers and pads the shorter version with 0. For
        // example, 1.10 against 1.9 compares 10 with 9 and gives true, while 2.0 against 2 is
        // equal and gives false. String.valueOf turns null into the text null, which counts as 0.
        String[] a = String.valueOf(offered).split("\\.");
        String[] b = String.valueOf(current).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long number(String s) {
        // Non-digits are removed before parsing, so 3b counts as 3 and beta counts as 0.
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static void showForceUpgrade(Commplatform cp, boolean b) {
        ForceUpgradeActivity.setForceUpgradeCallback(new CommplatformForceUpgradeCallback(cp));
        cp.startProxy(activity, UI + "ForceUpgradeActivity", null);
    }

    /** Replaces the stored ads with those of the init answer and fetches their pictures. */
    static void updateAds(Commplatform cp, InitResultModel r, String networkType) {
        Logger.d(TAG, "update ads, network = " + networkType);
        // Stored ads are deleted even when the answer has no list, which leaves the table empty.
        AdPicTableAdapter.deleteAll(appContext);
        if (r.adList != null) {
            for (AdShowModel ad : r.adList) {
                AdPicTableAdapter.insert(appContext, ad);
            }
        }
        // useCachedAds then queries the table that was just refilled and fetches the missing
        // pictures.
        cp.useCachedAds();
    }

    /** Downloads the pictures of stored ads that have none on disk yet. */
    void useCachedAds() {
        List<AdShowModel> ads = AdPicTableAdapter.queryAll(appContext);
        File dir = new File(appContext.getFilesDir(), "ads");
        dir.mkdirs();
        for (AdShowModel ad : ads) {
            // Skips an ad that has no picture url, or one whose stored filePath already exists on
            // disk.
            if (TextUtils.isEmpty(ad.picUrl) || (!TextUtils.isEmpty(ad.filePath) && new File(ad.filePath).exists())) {
                continue;
            }
            // The file name is the hex hash code of the url, so the same url always maps to the
            // same file; a negative hash such as -1 gives ffffffff.
            File pic = new File(dir, Integer.toHexString(ad.picUrl.hashCode()));
            FileDownloader.download(ad.picUrl, pic, new CommplatformAdPicDownloadListener(this, ad, pic.getAbsolutePath()));
        }
    }

    static void registerNetworkChangeReceiver(Commplatform cp, String networkType) {
        // Returns at once while this instance holds a receiver. init nulls the field when the
        // application context changes, so that context gets its own registration.
        if (cp.mNetworkChangeReceiver != null) {
            return;
        }
        cp.mNetworkChangeReceiver = new NetworkChangeReceiver(new CommplatformNetworkChangeCallback(cp));
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(cp.mNetworkChangeReceiver, filter);
    }

    /** After init: shows a pending forced upgrade of the plug-in package. */
    void continueInitWithoutUpdate() {
        // This is the same flag that the shell's start clears when it finds a downloaded
        // gamesdk.apk.
        if (SDKSharePreference.getIsNeedDynamicForceUpgrade(appContext)) {
            showForceUpgrade(this, true);
        }
    }

    void finishInitTasks() {
        // period is in minutes: 5 gives one run at once and then one every 300,000 ms. Any earlier
        // timer is cancelled first, so repeated inits do not stack timers, and a period of 0 or
        // less leaves none running.
        int period = SDKSharePreference.getTraceTime(appContext);
        if (activeRecordTimer != null) {
            activeRecordTimer.cancel();
            activeRecordTimer = null;
        }
        if (period > 0) {
            activeRecordTimer = new Timer();
            activeRecordTimer.schedule(new ActiveRecordTimerTask(this), 0, period * 60000L);
        }
    }

    void prepareAfterInit() {
        SDKSharePreference.setIsFirstUse(appContext, false);
    }

    /** Uploads what the last run recorded and starts the partner SDK contexts. */
    void setupAfterInit() {
        List<Map<String, String>> online = new ArrayList<>();
        // Each row of the stored online table becomes a map of beginTime, endTime and nextDay for
        // the online upload.
        for (RecordModel r : RecordDataTableAdapter.queryAll(appContext)) {
            Map<String, String> row = new HashMap<>();
            row.put("beginTime", r.beginTime);
            row.put("endTime", r.endTime);
            row.put("nextDay", r.nextDay);
            online.add(row);
        }
        upload("online", online, new EmptyRecordDataCallback(this));
        List<Map<String, String>> directPay = RecordDataTable2Adapter.queryByName(appContext, "directpay");
        // The cleanup callback is told how many directpay rows were sent.
        upload("report", directPay, new DirectPayCleanupCallback(this, directPay.size()));
        List<Map<String, String>> report = RecordDataTable2Adapter.queryByName(appContext, "report");
        upload("report", report, new EmptyRecordDataCallback(this));
        RecordDataTable2Adapter.deleteOldest(appContext, "report", report.size());
        kochavaContext = SDKConfig.kochavaAppId;
        adjustContext = SDKConfig.adjustAppToken;
    }

    void saveSmsCodeList(String smsCode) {
        SDKSharePreference.setSmsCode(appContext, smsCode);
    }

    public void checkVersion(Activity act) {
        useContext(act);
        LoginHttpAdapter.checkVersion(PlatformTools.getPackageVersionName(act), new CommplatformCheckVersionCallback(this, act, System.currentTimeMillis()));
    }

    /** Gives (0, the offered AppFile or null) or (-1, null). */
    public void checkVersionUpdate(String desName, Context ctx, CallbackListener l) {
        // The init callback is used only while not yet initialised; VersionCheck answers the
        // version request itself.
        requestVersion(desName, ctx, new VersionCheck(l, false), new CommplatformVersionUpdateInitCallback(this, desName, ctx, l));
    }

    /** Gives (0, true when an update is offered, else false) or (-1, false). */
    public void checkIsNeedUpdateResource(String desName, Context ctx, CallbackListener l) {
        requestVersion(desName, ctx, new VersionCheck(l, true), new CommplatformNeedUpdateResourceInitCallback(this, desName, ctx, l));
    }

    /** The version request once initialised; until then a simple init, whose success calls the public method again. */
    private void requestVersion(String desName, Context ctx, VersionCheck answer, InitSimpleCallBack afterInit) {
        if (!initialized) {
            initSimple(ctx, afterInit);
            return;
        }
        Logger.d(TAG, (answer.asBoolean ? "checkIsNeedUpdateResource " : "checkVersionUpdate ") + desName);
        LoginHttpAdapter.checkVersion(PlatformTools.getPackageVersionName(ctx), answer);
    }

    /** Version-check answer for checkVersionUpdate (AppFile data) and checkIsNeedUpdateResource (Boolean data). */
    static final class VersionCheck implements CheckVersionCallback {
        final CallbackListener listener;
        final boolean asBoolean;

        VersionCheck(CallbackListener listener, boolean asBoolean) {
            this.listener = listener;
            this.asBoolean = asBoolean;
        }

        public void newVersion(CheckVersionResultModel m) {
            listener.callback(0, asBoolean ? Boolean.TRUE : m.appFile.elementAt(0));
        }

        public void noNewVersion() {
            listener.callback(0, asBoolean ? Boolean.FALSE : null);
        }

        public void checkVersionFailure(int resultCode) {
            // resultCode is not passed on: every failure, whatever its cause, reaches the listener
            // as -1.
            listener.callback(-1, asBoolean ? Boolean.FALSE : null);
        }

        public void onCanceled(Object tag) {
            checkVersionFailure(-1);
        }

        public boolean onCommonInterfaceError(Object tag, int code, String msg) {
            checkVersionFailure(code);
            return true;
        }

        public void onConnectError(Object tag, int code) {
            checkVersionFailure(code);
        }

        public void onHttpError(Object tag, int code) {
            checkVersionFailure(code);
        }

        public void onRequestTimeout(Object tag) {
            checkVersionFailure(-1);
        }
    }

    // ---- login and session

    public void login(Activity act, MiscCallbackListener.OnLoginProcessListener l) {
        Logger.d(TAG, "Login");
        // When the lock is refused, the call is dropped and l is never told.
        if (lockOperation()) {
            initSimple(act, new CommplatformLoginCallback(this, l));
        }
    }

    public void clientLogin(Activity act, MiscCallbackListener.OnLoginProcessListener l) {
        Logger.d(TAG, "ClientLogin");
        if (lockOperation()) {
            initSimple(act, new CommplatformClientLoginCallback(this, l));
        }
    }

    /** With no saved account or token: the login page. Else mode 1: the auto-login request; any other mode: the auto-login page. */
    void doLogin(int mode, MiscCallbackListener.OnLoginProcessListener l) {
        // Mode 1 with only a token saved still takes the request path, because saved is true.
        boolean saved = !TextUtils.isEmpty(SDKSharePreference.getAutoLoginAccount(appContext)) || !TextUtils.isEmpty(SDKTokenConfig.token);
        Logger.d(TAG, "doLogin mode = " + mode + ", saved = " + saved);
        if (!saved) {
            loginNoAutoNormal(l);
        } else if (mode == 1) {
            autoLoginRequest(l);
        } else {
            // The callback is set on AutoLoginActivity before ProxyActivity creates the screen.
            AutoLoginActivity.setCallback(new CommplatformAutoLoginPageCallback(this, l, System.currentTimeMillis()));
            startProxy(activity, UI + "AutoLoginActivity", null);
        }
    }

    private void autoLoginRequest(MiscCallbackListener.OnLoginProcessListener l) {
        AutoLoginModel m = new AutoLoginModel();
        m.account = SDKSharePreference.getAutoLoginAccount(appContext);
        m.password = SDKSharePreference.getAutoLoginPassword(appContext);
        m.appid = SDKSharePreference.getInitAppID(appContext);
        m.versionCode = PlatformTools.getPackageVersionName(appContext);
        m.authToken = JniUtils.getAuthToken(PlatformTools.getJniDbDir(appContext));
        // The stored type maps as on the auto-login screen: 3 (Facebook) logs in as type 2 with its token.
        int type = SDKSharePreference.getLoginAccountType(appContext);
        m.token = type == 3 ? SDKSharePreference.getFaceBookAutoLoginToken(appContext) : SDKTokenConfig.token;
        // Types 1 and 2 keep their own account and login types, and type 3 becomes account type 2
        // with login type 1. Any other value, for example 0, also gives account type 2 and login
        // type 1, with SDKTokenConfig.token.
        m.loginAccountType = type == 1 ? 1 : 2;
        m.loginType = type == 2 ? "2" : "1";
        LoginHttpAdapter.autoLogin(m, new CommplatformAutoLoginRequestCallback(this, l, appContext));
    }

    void loginNoAutoNormal(MiscCallbackListener.OnLoginProcessListener l) {
        // The login page opens on the last known Activity, and its callback gets the time the page
        // was opened.
        openWebPage(activity, pageUrl("loginPage", ""), new CommplatformLoginPageCallback(this, l, System.currentTimeMillis()));
    }

    public void ndLoginEx(Activity act, MiscCallbackListener.OnLoginProcessListener l) {
        Logger.d(TAG, "ndLoginEx");
        GuestLoginModel m = new GuestLoginModel();
        // Not guarded by lockOperation, so a guest login can start while another operation holds
        // the lock. The device id is computed before the simple init.
        m.deviceId = deviceId(act);
        initSimple(act, new CommplatformNdLoginExCallback(this, act, l, m));
    }

    private static String deviceId(Context c) {
        // Uses ANDROID_ID when the platform gives one. Otherwise it uses a random UUID kept in the
        // sdk_device preferences, created on the first call and reused afterwards.
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = c.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned.
            sp.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    static void guestLogin(Commplatform cp, Context ctx, MiscCallbackListener.OnLoginProcessListener l, GuestLoginModel m) {
        LoginHttpAdapter.guestLogin(m, new CommplatformGuestLoginCallback(cp, System.currentTimeMillis(), ctx, l));
    }

    /** Stores an account session that a page or request returned (expires in units of 10 hours). */
    void storeAccount(String session, String expires) {
        // The login status is written first, and afterLoginSuccess runs after saveToken, so the
        // refresher reads the expiry that was just saved.
        SDKSharePreference.setLoginStatus(appContext, LoginStatus.AccountLogin.toString());
        // An empty or non-numeric expires becomes 0, which stores a session with no refresher.
        saveToken(session, TextUtils.isEmpty(expires) || !TextUtils.isDigitsOnly(expires) ? 0 : Integer.parseInt(expires));
        afterLoginSuccess();
    }

    void saveToken(String token, int expires) {
        loginToken = token;
        // expires counts 10-hour units: 3 gives 108,000,000 ms, that is 30 hours. restoreSession
        // and RefreshThread read the absolute expiry stored below.
        loginExpireTime = expires * 36000000L;
        HttpHeadConfig.setSessionToken(token);
        SDKSharePreference.setLoginToken(appContext, token);
        SDKSharePreference.setLoginExpires(appContext, System.currentTimeMillis() + loginExpireTime);
    }

    static void storeRefreshedSession(Commplatform cp, String session, int expires) {
        // Saving the new token and then calling afterLoginSuccess replaces the refresher that
        // asked for it with one that waits for the new expiry.
        cp.saveToken(session, expires);
        cp.afterLoginSuccess();
    }

    /** (Re)starts the session refresher. */
    synchronized void afterLoginSuccess() {
        // The old refresher is interrupted so that only one waits at a time; an interrupt during
        // its sleep makes it return without a request. With loginExpireTime 0, no new refresher
        // starts and the field becomes null.
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
        refreshThread = loginExpireTime > 0 ? new RefreshThread(this) : null;
        if (refreshThread != null) {
            refreshThread.start();
        }
    }

    /** The session is lost: stop refreshing and forget it. */
    synchronized void handleSessionRefreshFailure() {
        Logger.d(TAG, "handleSessionRefreshFailure");
        // The refresher is stopped and the saved token is emptied with expiry 0, so a later
        // restoreSession finds nothing to take back.
        if (refreshThread != null) {
            refreshThread.interrupt();
            refreshThread = null;
        }
        loginToken = null;
        HttpHeadConfig.setSessionToken("");
        SDKSharePreference.setLoginToken(appContext, "");
        SDKSharePreference.setLoginExpires(appContext, 0L);
        SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
    }

    /** Waits until shortly before the session expires, then asks for a fresh one (once; success starts the next). */
    static class RefreshThread extends Thread {
        final Commplatform commplatform;

        RefreshThread(Commplatform cp) {
            this.commplatform = cp;
        }

        @Override
        public void run() {
            // wait is measured from the stored absolute expiry. With 30 hours left, the thread
            // sleeps 29 h 55 min. With less than 5 minutes left, wait is 0 or negative and the
            // refresh is asked for at once.
            long wait = SDKSharePreference.getLoginExpires(appContext) - REFRESH_AHEAD - System.currentTimeMillis();
            try {
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            } catch (InterruptedException e) {
                // An interrupt while sleeping, such as afterLoginSuccess and
                // handleSessionRefreshFailure send, ends the thread without a request.
                return;
            }
            // Checked again after waking, because an interrupt may arrive after the sleep ended,
            // and the token may have been cleared in the meantime.
            if (!isInterrupted() && loginToken != null) {
                Logger.d(TAG, "RefreshThread sessionRefresh");
                LoginHttpAdapter.sessionRefresh(loginToken, new CommplatformRefreshThreadCallback(this));
            }
        }
    }

    // ---- records

    void startRecordDataTimer() {
        // A running timer is cancelled before the new one starts, so calling this again keeps a
        // single task, which runs at once and then every 60,000 ms.
        if (recordDataTimer != null) {
            recordDataTimer.cancel();
        }
        recordDataTimer = new Timer();
        recordDataTimer.schedule(new RecordDataTimerTask(this), 0, 60000L);
    }

    /** One active-record (heartbeat) request; its result is ignored. */
    class ActiveRecordThread implements Runnable {
        @Override
        public void run() {
            ActiveRecordHttpAdapter.activeRecord(new CommplatformActiveRecordListener(Commplatform.this));
        }
    }

    public void insertAndSendRecord(String code, String orderId) {
        // The record is stored first, and then every stored row of that order is sent, including
        // any stored earlier for the same order.
        RecordDataExUtils.recordNumberE(appContext, code, orderId);
        sendRecordDataExByOrderId(orderId);
    }

    void sendRecordDataExByOrderId(String orderId) {
        RecordDataExReqModel model = new RecordDataExReqModel();
        model.recordList = RecordDataExTableAdapter.queryByOrderId(appContext, orderId);
        List<Map<String, String>> rows = new ArrayList<>();
        // Each stored record becomes a map of its five fields for the ex upload.
        for (RecordModelEx r : model.recordList) {
            Map<String, String> row = new HashMap<>();
            row.put("orderId", r.orderId);
            row.put("type", r.type);
            row.put("code", r.code);
            row.put("payOrderId", r.payOrderId);
            row.put("time", r.time);
            rows.add(row);
        }
        // The model keeps the queried records for RecordDataExDeleteCallback. When the order has
        // no rows, no request is sent and so no callback runs.
        upload("ex", rows, new RecordDataExDeleteCallback(this, model));
    }

    private static void upload(String type, List<Map<String, String>> rows, RecordDataCallback cb) {
        // An empty list sends nothing, and the callback is never invoked.
        if (!rows.isEmpty()) {
            RecordDataHttpAdapter.send(type, rows, cb);
        }
    }

    // ---- pay ----

    /** Pay orders open on a pay page: serial -> listener, trade -> listener, order -> caller's Context. */
    final Map<String, MiscCallbackListener.OnPayProcessListener> payMap = Collections.synchronizedMap(new HashMap<>());
    final Map<String, CallbackListener<PayResult>> payExtMap = Collections.synchronizedMap(new HashMap<>());
    final Map<String, Context> payContextMap = Collections.synchronizedMap(new HashMap<>());
    /** The current directPay's failure answer (emptied by directPay, set by PayHttpAdapter); CommplatformDirectPayCallback's failure reports read its operDesc. */
    public UnipayExtResultModel lastOperation = new UnipayExtResultModel();
    int rptPayResultRetryCount;

    public Map<String, MiscCallbackListener.OnPayProcessListener> getPayMap() {
        return payMap;
    }

    public MiscCallbackListener.OnPayProcessListener getPayMapCallback(String orderNo) {
        return payMap.get(orderNo);
    }

    public Map<String, CallbackListener<PayResult>> getPayExtMap() {
        return payExtMap;
    }

    public CallbackListener<PayResult> getPayExtMapCallback(String orderNo) {
        return payExtMap.get(orderNo);
    }

    public Object getPayContextMap(String orderNo) {
        return payContextMap.get(orderNo);
    }

    void deletePayMap(String serial) {
        payMap.remove(serial);
    }

    void deletePayExtMap(String tradeNo) {
        payExtMap.remove(tradeNo);
    }

    void deletePayContextMap(String order) {
        payContextMap.remove(order);
    }

    public void uniPay(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener l) {
        // The two pay forms differ only in payType (0 or 1) and in the callback class; the start
        // time is taken when the call is made.
        innerPay(buyInfo, ctx, l, 0, new CommplatformUniPaySyncCallback(this, System.currentTimeMillis(), buyInfo, ctx, l));
    }

    public void uniPayAsyn(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener l) {
        innerPay(buyInfo, ctx, l, 1, new CommplatformUniPayAsynCallback(this, System.currentTimeMillis(), buyInfo, ctx, l));
    }

    void innerPay(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener l, int payType, OperationCallback cb) {
        // When the lock is refused, the payment is dropped without calling l.
        if (!lockOperation()) {
            return;
        }
        Logger.d(TAG, "innerPay | payType = " + payType);
        initSimple(ctx, new CommplatformInnerPayInitCallback(this, buyInfo, ctx, l, payType, cb));
    }

    /** Registers the order for the results and the pay-result polling, then opens the pay page (payType 1: async). */
    void executePay(BuyInfo buyInfo, Context ctx, MiscCallbackListener.OnPayProcessListener l, int payType, OperationCallback cb) {
        // The listener and context are registered and polling starts before the page opens, so a
        // result from the page or from the poller finds both under the serial.
        payMap.put(buyInfo.getSerial(), l);
        payContextMap.put(buyInfo.getSerial(), ctx);
        startCheckPay(ctx, buyInfo.getSerial(), false);
        // Text fields are URL-encoded, while price and count are appended as given; for example,
        // serial A 1 becomes serial=A%201.
        String query = "serial=" + Uri.encode(buyInfo.getSerial()) + "&productId=" + Uri.encode(buyInfo.getProductId())
                + "&productName=" + Uri.encode(buyInfo.getProductName()) + "&price=" + buyInfo.getProductPrice()
                + "&count=" + buyInfo.getCount() + "&" + tokenQuery();
        // payType 1 opens the payasyn page; any other value opens the pay page.
        openWebPage(ctx, pageUrl(payType == 1 ? "payasyn" : "pay", query), cb);
    }

    /** Hands the order to CheckPayResultService, which polls it through ProxyService. */
    void startCheckPay(Context ctx, String order, boolean ext) {
        // ext picks the second check list, which uniPayExt uses for trade numbers.
        if (ext) {
            CheckPayResultService.addCheckOrderExt(order);
        } else {
            CheckPayResultService.addCheckOrder(order);
        }
        // ProxyService builds CheckPayResultService on the first such intent and reuses it for
        // later orders.
        Intent intent = new Intent(ctx, ProxyService.class);
        intent.putExtra("extra.class", CheckPayResultService.class.getName());
        ctx.startService(intent);
    }

    String tokenQuery() {
        // With no session, the parameter is sent as token= with an empty value.
        return "token=" + Uri.encode(loginToken == null ? "" : loginToken);
    }

    public void uniPayExt(Payment payment, Context ctx, CallbackListener<PayResult> l) {
        if (!lockOperation()) {
            return;
        }
        Logger.d(TAG, "uniPayExt");
        // Follows the same order as executePay, but keyed by trade number, registered in payExtMap
        // and checked through the ext list.
        payExtMap.put(payment.getTradeNo(), l);
        payContextMap.put(payment.getTradeNo(), ctx);
        startCheckPay(ctx, payment.getTradeNo(), true);
        String query = "tradeNo=" + Uri.encode(payment.getTradeNo()) + "&productId=" + Uri.encode(payment.getProductId())
                + "&amount=" + payment.getAmount() + "&currency=" + Uri.encode(payment.getCurrency()) + "&" + tokenQuery();
        // comfirmPayBeginTime marks when the pay flow began; directPay later stamps
        // finishOperTime.
        UniPayExtPageActivity.comfirmPayBeginTime = System.currentTimeMillis();
        openWebPage(ctx, pageUrl("directPay", query), new CommplatformUniPayCallback(this, System.currentTimeMillis(), payment, ctx, l));
    }

    /** Parses "k=v&k=v" trade data into a PayResult (unknown keys are skipped); never null. */
    static PayResult parsePayResult(Commplatform cp, String tradeData) {
        PayResult result = new PayResult();
        // A null tradeData is treated as empty. Each key must match a public field of PayResult,
        // which is set by reflection to the String value. A pair without '=' makes substring(0,
        // -1) throw and is skipped like an unknown key. An empty tradeData yields one empty pair,
        // which is skipped, so the PayResult keeps its default fields.
        for (String pair : (tradeData == null ? "" : tradeData).split("&")) {
            int i = pair.indexOf('=');
            try {
                // The value is everything after the first '=', so a=b=c sets field a to b=c.
                PayResult.class.getField(pair.substring(0, i)).set(result, pair.substring(i + 1));
            } catch (Exception e) {
                Logger.d(TAG, "parsePayResult | skip " + pair);
            }
        }
        return result;
    }

    static ExtPaymentData parseExtPaymentData(Commplatform cp, JSONObject thirdParam) {
        // optString gives an empty string for a missing key, so a missing or empty value returns
        // null.
        String orderId = thirdParam.optString("oriderid");
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        ExtPaymentData data = new ExtPaymentData();
        data.oriderid = orderId;
        return data;
    }

    /** Creates a pay order; payListener gets (0, OrderInfo) or (-18003, null), ppl -18003 on failure. */
    public void createPay(CreatePayModel model, Context ctx, CallbackListener<OrderInfo> payListener, MiscCallbackListener.OnPayProcessListener ppl) {
        if (!lockOperation()) {
            return;
        }
        UniPayExtPageActivity.comfirmPayBeginTime = System.currentTimeMillis();
        // payListener is passed in both listener positions of requestCreatePay.
        requestCreatePay(this, model, ctx, payListener, payListener, ppl);
    }

    static void requestCreatePay(Commplatform cp, CreatePayModel model, Context ctx, CallbackListener payListener, CallbackListener listener, MiscCallbackListener.OnPayProcessListener ppl) {
        Logger.d(TAG, "createPay | orderID = " + model.orderID);
        PayHttpAdapter.createPay(model, new CommplatformCreatePayCallback(cp, ctx, model, listener, ppl, payListener));
    }

    public void directPay(String orderId, String verifyCode, DirectPayResultCallback cb) {
        UniPayExtPageActivity.finishOperTime = System.currentTimeMillis();
        lastOperation = new UnipayExtResultModel();
        PayHttpAdapter.directPay(orderId, verifyCode, new CommplatformDirectPayCallback(this, cb));
    }

    public void sendSms(String orderId, String phone, SendSmsToActivityCallback cb) {
        PayHttpAdapter.sendSms(orderId, phone, new CommplatformSendSmsCallback(this, cb));
    }

    public void sendRptPayResultReq(String orderId, String requestParam, Context ctx) {
        RptPayResultHttpAdapter.rptPayResult(orderId, requestParam, new CommplatformReportPayResultCallback(this, ctx, orderId, requestParam));
    }

    /**
     * checkPaySuccess: 0 paid (true); -4004 pending, -18003 failed, -19032 no order, -10 server error (false);
     * -1 (null) when the check itself fails.
     */
    public void checkPaySuccess(String orderNo, Context ctx, CallbackListener<Boolean> l) {
        PayHttpAdapter.checkPay(orderNo, new CommplatformCheckPaySuccessCallback(this, l, ctx, System.currentTimeMillis()));
    }

    void notifyCheckPayResult(CallbackListener l, CheckPayResultModel model) {
        // For example, orderStatus 0 gives -4004 with data false; only code 0 gives true.
        int code = orderStatusCode(model);
        l.callback(code, code == 0);
    }

    void notifyCheckPayError(CallbackListener l, int serverCode) {
        l.callback(orderErrorCode(serverCode), false);
    }

    static int orderStatusCode(CheckPayResultModel model) {
        // A missing model or order info counts as a server error, -10, and so does any status
        // other than 0, 1 or 2.
        if (model == null || model.orderInfo == null) {
            return -10;
        }
        switch (model.orderInfo.orderStatus) {
            case 1:
                return 0;
            case 0:
                return -4004;
            case 2:
                return -18003;
            default:
                return -10;
        }
    }

    static int orderErrorCode(int serverCode) {
        // Only server code 19032 keeps its meaning, as -19032; any other code, such as 500,
        // becomes -10.
        return serverCode == 19032 ? -19032 : -10;
    }

    /** queryPayment: the checkPaySuccess codes, with the order's PaymentState. */
    public void queryPayment(QueryPayment query, Context ctx, CallbackListener<PaymentState> l) {
        PayHttpAdapter.checkPay(query.getTradeNo(), new CommplatformCheckPayCallback(this, l, ctx, System.currentTimeMillis()));
    }

    void notifyOrderCheckResult(CallbackListener l, CheckPayResultModel model) {
        // The data is the order info, or null when there is no model.
        l.callback(orderStatusCode(model), model == null ? null : model.orderInfo);
    }

    void notifyOrderCheckError(CallbackListener l, int serverCode) {
        l.callback(orderErrorCode(serverCode), null);
    }

    /** ndSearchPayResultInfo: the queryPayment codes and data. */
    public void ndSearchPayResultInfo(String orderNo, Context ctx, CallbackListener l) {
        PayHttpAdapter.checkPay(orderNo, new CommplatformSearchPayResultCallback(this, l, ctx, System.currentTimeMillis()));
    }

    public void ndUniPayForCoin(String orderId, int fee, String desc, Context ctx) {
        if (!lockOperation()) {
            return;
        }
        Logger.d(TAG, "ndUniPayForCoin");
        initSimple(ctx, new CommplatformUniPayForCoinInitCallback(this, orderId, fee, desc, ctx));
    }

    /** The login page, after which CommplatformUniPayForCoinPageCallback loads the buy-game-coin page. */
    static void sendUniPayForCoin(Commplatform cp, String orderId, int fee, String desc, Context ctx) {
        cp.openWebPage(ctx, cp.pageUrl("loginPage", ""), new CommplatformUniPayForCoinPageCallback(cp, orderId, fee, desc));
    }

    public void recharge(Context ctx) {
        Logger.d(TAG, "RECHARGE");
        openWebPage(ctx, pageUrl("loginPage", ""), new CommplatformRechargePageCallback(this));
    }

    public void queryConsumption(int queryType, Context ctx) {
        Logger.d(TAG, "RECORDS");
        openWebPage(ctx, pageUrl("loginPage", ""), new ConsumptionLoginCallback(this, queryType));
    }

    public void queryBills(Context ctx) {
        // Locked, unlike recharge and queryConsumption, which open their pages without taking the
        // lock.
        if (!lockOperation()) {
            return;
        }
        openWebPage(ctx, pageUrl("queryBills", tokenQuery()), new CommplatformQueryBillsPageCallback(this));
    }

    public void getVirtualBalance(Context ctx, CallbackListener l) {
        PayHttpAdapter.getVirtualBalance(new CommplatformGetVirtualBalanceCallback(this, l, System.currentTimeMillis(), ctx));
    }

    public void getSkuDetails(String productIds, Context ctx, CallbackListener l) {
        PayHttpAdapter.querySkuDetail(productIds, new CommplatformSkuDetailCallback(this, l));
    }

    static void notifySkuDetailsFailed(Commplatform cp, CallbackListener l) {
        l.callback(-1, null);
    }

    /** Currency code of the device's locale for the IAP events; "" when the locale has none. */
    String getCurrency() {
        try {
            // Currency.getInstance throws for a locale with no country, such as plain English, and
            // the catch turns that into an empty code.
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- subscription ----

    public void authSub(Context ctx, CallbackListener<Integer> l) {
        SubscribeHttpAdapter.authSub(new CommplatformAuthSubCallback(this, l, System.currentTimeMillis(), ctx));
    }

    /** The "checked" marker stored after a plain authSub success: the day of the check. */
    static String authSubCheckDay(Commplatform cp, Context ctx) {
        // Locale.US keeps ASCII digits whatever the device language; the result is eight digits,
        // year then month then day.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Online when a network is up; otherwise the subscription SMS from the init settings ("port|text"). */
    public void authSubExt(Context ctx, CallbackListener<Integer> l) {
        Logger.d(TAG, "authSubExt");
        // When connected, only the online request is made.
        if (PlatformTools.isInternetConnected(ctx)) {
            AuthSubHttpAdapter.authSubExt(new CommplatformAuthSubExtCallback(this, ctx, l, System.currentTimeMillis()));
            return;
        }
        // Limit 2 splits at the first bar only, so the text may itself contain bars. A stored
        // value with no bar, or an empty one, gives one part and takes the offline answer.
        String[] sms = SDKSharePreference.getSmsCode(ctx).split("\\|", 2);
        if (sms.length < 2) {
            authSubExtOffline(this, ctx, l);
            return;
        }
        SmsSender.send(ctx, sms[0], sms[1], new CommplatformAuthSubExtSmsCallback(this, ctx, l));
    }

    /** Ends authSubExt without the server: (0, 0) while the expiry (epoch ms) the server last gave is ahead, else (-1, -28004). */
    static void authSubExtOffline(Commplatform cp, Context ctx, CallbackListener l) {
        long expires = 0L;
        try {
            // A missing or non-numeric stored expiry fails to parse and leaves 0, which always
            // gives the expired answer.
            expires = Long.parseLong(SDKSharePreference.getAuthSubExpireTime(ctx));
        } catch (NumberFormatException e) {
            Logger.d(TAG, "authSubExt | no stored expiry");
        }
        if (expires > System.currentTimeMillis()) {
            // For example, a stored expiry one hour ahead of now gives (0, 0), and one a second
            // behind gives (-1, -28004).
            l.callback(0, 0);
        } else {
            l.callback(-1, -28004);
        }
    }

    /** The subscription page for the server's message. */
    static void authSubExtPage(Commplatform cp, Context ctx, String message, CallbackListener l) {
        // A null message is sent as an empty value.
        String query = "message=" + (message == null ? "" : Uri.encode(message)) + "&" + cp.tokenQuery();
        cp.openWebPage(ctx, cp.pageUrl("authSubExt", query), new CommplatformAuthSubExtPageCallback(cp, ctx, l));
    }

    static void queryAuthSubExt(Commplatform cp, Context ctx, CallbackListener l) {
        AuthSubHttpAdapter.queryAuthSubExt(new CommplatformQueryAuthSubExtCallback(cp, l, System.currentTimeMillis(), ctx));
    }

    /** True while subscribeBundle waits for its simple init (InitRetryCallback calls back in with the lock held). */
    boolean subscribeRetry;

    public void subscribeBundle(Context ctx, String account, String password, CallbackListener l) {
        // Second pass: the flag together with the held lock marks this call as the re-entry after
        // the simple init. The flag is cleared and the page opens without taking the lock again.
        if (subscribeRetry && operationLocked) {
            subscribeRetry = false;
            Logger.d(TAG, "subscribeBundle");
            String query = "account=" + Uri.encode(account) + "&password=" + Uri.encode(password);
            openWebPage(ctx, pageUrl("subbundle", query), new LoginSubscribeCallback(this, System.currentTimeMillis(), l));
            return;
        }
        // First pass: take the lock, mark the retry and let the simple init's callback call back
        // in. When init is already done, initSimple runs that callback at once on this thread.
        if (!lockOperation()) {
            return;
        }
        subscribeRetry = true;
        initSimple(ctx, new InitRetryCallback(this, ctx, account, password, l));
    }

    public void buyApp(CallbackListener l) {
        if (!lockOperation()) {
            return;
        }
        initSimple(appContext, new CommplatformBuyAppInitCallback(this, l));
    }

    static void openBuyAppPage(Commplatform cp, CallbackListener l) {
        // The page starts from the application context, so startProxy adds FLAG_ACTIVITY_NEW_TASK.
        cp.openWebPage(appContext, cp.pageUrl("subapplication", cp.tokenQuery()), new CommplatformBuyAppPageCallback(cp, System.currentTimeMillis(), l));
    }

    public void subVIP(Context ctx, CallbackListener l) {
        // subVIP takes the lock; unsubVIP below sends its request directly without it.
        if (!lockOperation()) {
            return;
        }
        openWebPage(ctx, pageUrl("subvip", tokenQuery()), new CommplatformSubVipCallback(this, l));
    }

    public void unsubVIP(Context ctx, CallbackListener l) {
        VipHttpAdapter.unsubVip(new CommplatformUnsubVipCallback(this, l));
    }

    // ---- gifts and bundles ----

    public void queryBundle(Context ctx, CallbackListener l) {
        PkgHttpAdapter.queryBundle(new PkgInfoQueryCallback(this, l, System.currentTimeMillis(), ctx));
    }

    /** My bundles; the login page first when no session is held. */
    public void getMyBundle(Context ctx, CallbackListener l) {
        if (TextUtils.isEmpty(loginToken)) {
            openWebPage(ctx, pageUrl("loginPage", ""), new MyBundleLoginCallback(this, l));
        } else {
            getMyBundle(loginToken, l);
        }
    }

    void getMyBundle(String token, CallbackListener l) {
        PkgHttpAdapter.getSubBundle(new MyBundleListCallback(this, l, System.currentTimeMillis()));
    }

    /** My gift codes; the login page first when no session is held. */
    public void getMyGift(Context ctx, CallbackListener l) {
        if (TextUtils.isEmpty(loginToken)) {
            openWebPage(ctx, pageUrl("loginPage", ""), new MyGiftLoginCallback(this, l));
        } else {
            getMyGift(loginToken, l);
        }
    }

    void getMyGift(String token, CallbackListener l) {
        PkgHttpAdapter.getSubGiftList(new MyGiftListCallback(this, l, System.currentTimeMillis()));
    }

    public void getGiftList(Context ctx, CallbackListener l) {
        GiftHttpAdapter.getGiftList(new CommplatformGetGiftListCallback(this, ctx, l));
    }

    public void getGift(String giftId, Context ctx, CallbackListener l) {
        GiftHttpAdapter.subGift(giftId, new CommplatformGetGiftCallback(this, ctx, l));
    }

    public void getMyGifts(Context ctx, CallbackListener l) {
        GiftHttpAdapter.getUserGiftList(new CommplatformGetMyGiftsCallback(this, ctx, l));
    }

    // ---- user ----

    static CallbackListener<UserProfile> profileUpdateListener;

    /** The game's listener for profile changes: it hears (0, profile) after each successful update. */
    public static void setProfileUpdateListener(CallbackListener<UserProfile> l) {
        // Static, so one listener serves every use of the singleton; passing null clears it.
        profileUpdateListener = l;
    }

    /** The profile last sent by modifyUser, handed to profileUpdateListener on success. */
    UserProfile currentUserProfile;

    public void modifyPassword(Context ctx, String newPwd, String oldPwd, CallbackListener<Void> l) {
        // The result goes through VoidResult on the given Activity or, when ctx is not one, on the
        // last known Activity.
        UserManagerHttpAdapter.setPassword(newPwd, oldPwd, new CommplatformModifyPasswordCallback(this, new VoidResult(getActivity(ctx), l), ctx));
    }

    /** Uploads the portrait (a local file path) first when one is set, then saves the profile. */
    public void updateProfile(Context ctx, UserProfile profile, CallbackListener<Void> l) {
        CallbackListener result = new VoidResult(getActivity(ctx), l);
        // With no portrait, modifyUser runs with an empty file path. Otherwise the upload callback
        // receives the local path and the profile for the save that follows.
        if (TextUtils.isEmpty(profile.portrait)) {
            modifyUser(ctx, "", profile, result);
        } else {
            FileUploadHttpAdapter.upload(profile.portrait, new CommplatformUploadPortraitCallback(this, result, profile, ctx, profile.portrait));
        }
    }

    void modifyUser(Context ctx, String filePath, UserProfile profile, CallbackListener l) {
        Logger.d(TAG, "modifyUser | filePath = " + filePath);
        currentUserProfile = profile;
        UserManagerHttpAdapter.modifyUser(profile, new CommplatformModifyUserCallback(this, l));
    }

    public void getProfile(Context ctx, CallbackListener<UserProfile> l) {
        UserManagerHttpAdapter.queryUser(new CommplatformQueryUserCallback(this, ctx, l));
    }

    /** Opens the change-password screen. */
    public void changePassword(Context ctx) {
        startProxy(ctx, UI + "ChangePwdActivity", null);
    }

    /** Opens the edit-profile screen showing this nickname and header picture (a local file path). */
    public void editProfile(Context ctx, String nick, String header) {
        Bundle bundle = new Bundle();
        // The nick and header keys reach the screen inside ProxyActivity's extra.bundle.
        bundle.putString("nick", nick);
        bundle.putString("header", header);
        startProxy(ctx, UI + "EditProfileActivity", bundle);
    }

    /** Hands a profile result to a CallbackListener<Void> on the UI thread (the screens touch their views) as (code, message, null). */
    static class VoidResult extends CallbackListener<Object> {
        final Activity ui;
        final CallbackListener<Void> target;

        VoidResult(Activity ui, CallbackListener<Void> target) {
            this.ui = ui;
            this.target = target;
        }

        @Override
        public void callback(int code, Object data) {
            // Code 0 gives an empty message, and any other code gives a text such as error -5 for
            // -5. It calls the three-argument form, which CallbackListener forwards to a target
            // that overrides only the two-argument one.
            ui.runOnUiThread(() -> target.callback(code, code == 0 ? "" : "error " + code, null));
        }
    }
}
