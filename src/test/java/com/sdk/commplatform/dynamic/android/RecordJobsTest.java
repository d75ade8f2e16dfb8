/*
 * Tests how the SDK records, stores and uploads its usage rows: online-time rows written by
 * RecordDataTimerTask, pay-result rows in the ex table, and report and directpay rows in table 2.
 * It also checks the active-record request and the crash handler that init sets up. Each test
 * drives the SDK through SdkTestBase's init and PlatformServer, then reads the local tables and
 * the uploads the server recorded. Stored rows are uploaded at init, so a second init is how a
 * test sees rows leave the database.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.GoogleTracker;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.entry.Payment;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecordJobsTest extends SdkTestBase {

    /** Init with a blank online-time state; the record timer's first tick only marks beginTime. */
    private Context freshInit() {
        // Clearing beginTime lets the await below tell when the timer's first tick has run; a
        // value left by an earlier test would satisfy the wait at once.
        Commplatform.beginTime = null;
        init();
        await(() -> Commplatform.beginTime != null);
        return game.getApplicationContext();
    }

    @Test
    public void onlineTimeRowsWrittenExtendedSplitAndUploaded() throws Exception {
        Context ctx = freshInit();
        // Puts a task whose top activity is in the game's package at the front of the shadowed
        // task list behind Commplatform.activityManager.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(game.getPackageName(), "Game");
        shadowOf(Commplatform.activityManager).setTasks(List.of(top));
        Calendar day = Calendar.getInstance();
        Date now = day.getTime();
        // Today's midnight, so lateYesterday, 60000 ms before it, falls one minute into the
        // previous day.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        String midnight = TimeTools.getTimeByDay(day.getTime());
        Date lateYesterday = new Date(day.getTimeInMillis() - 60000);
        RecordDataTimerTask task = new RecordDataTimerTask(Commplatform.getInstance());

        // Both runs lie within the day that beginTime starts, so the second run extends the one
        // row instead of adding another; that row ends at whatever Commplatform.beginTime holds
        // after the runs.
        Commplatform.beginTime = midnight;
        Commplatform.nextDayOfBeginTime = TimeTools.getNextDay(now);
        task.run();
        task.run();
        List<RecordModel> rows = RecordDataTableAdapter.queryAll(ctx);
        assertEquals(1, rows.size());
        assertEquals(midnight, rows.get(0).beginTime);
        assertEquals(Commplatform.beginTime, rows.get(0).endTime);

        // A begin time of 23:59 on the previous day crosses midnight, so one run splits the time
        // into two rows: 23:59 to midnight, then midnight to the current beginTime, making three
        // rows with the earlier one.
        Commplatform.beginTime = TimeTools.getTimeByDay(lateYesterday);
        Commplatform.nextDayOfBeginTime = TimeTools.getNextDay(lateYesterday);
        task.run();
        rows = RecordDataTableAdapter.queryAll(ctx);
        assertEquals(3, rows.size());
        assertEquals(TimeTools.getTimeByDay(lateYesterday), rows.get(1).beginTime);
        assertEquals(midnight, rows.get(1).endTime);
        assertEquals(midnight, rows.get(2).beginTime);
        assertEquals(Commplatform.beginTime, rows.get(2).endTime);

        // The second init uploads all three rows as one "online" batch in table order, then
        // empties the table.
        freshInit();
        await(() -> !server.records("online").isEmpty());
        JSONArray sent = new JSONArray(server.records("online").get(0));
        assertEquals(3, sent.length());
        assertEquals(midnight, sent.getJSONObject(1).getString("endTime"));
        assertTrue(RecordDataTableAdapter.queryAll(ctx).isEmpty());
    }

    @Test
    public void activeRecordHeartbeatAtInit() {
        init();
        // Init sends activeRecord on its own, carrying the channel's AppId as appID.
        await(() -> server.lastRequest("activeRecord") != null);
        assertEquals(SDKChannelConfig.AppId, server.lastRequest("activeRecord").get("appID"));
    }

    @Test
    public void payRecordsKeptOnFailureDeletedOnSuccess() throws Exception {
        init();
        Context ctx = game.getApplicationContext();
        // Lets init's own uploads happen first, so the "ex" uploads counted below come only from
        // the two insertAndSendRecord calls.
        await(() -> !server.records("report").isEmpty());
        // The "-1" row's upload fails once and the row stays in the ex table. The "0" row's upload
        // then carries both rows in insertion order, and on success both are deleted for order-1.
        server.failNextResult("recordData", 1);
        Commplatform.getInstance().insertAndSendRecord("-1", "order-1");
        await(() -> server.records("ex").size() == 1);
        Commplatform.getInstance().insertAndSendRecord("0", "order-1");
        await(() -> server.records("ex").size() == 2 && RecordDataExTableAdapter.queryByOrderId(ctx, "order-1").isEmpty());
        JSONArray sent = new JSONArray(server.records("ex").get(1));
        assertEquals(2, sent.length());
        assertEquals("-1", sent.getJSONObject(0).getString("code"));
        assertEquals("order-1", sent.getJSONObject(1).getString("orderId"));
    }

    /**
     * The confirm's rows: the time from the order's start (the ext pay page's opening, or createPay) to the confirm,
     * and this confirm's own reason from the server, none when it gave no answer.
     */
    @Test
    public void reportAndDirectPayRowsUploadedAtNextInit() {
        Context ctx = game.getApplicationContext();
        init();
        long start = System.currentTimeMillis();
        Payment p = new Payment();
        p.setTradeNo("t44");
        // The ext pay page's opening starts this order's clock, so the first confirm's elapsed
        // lies between 0 and the time since start.
        cp.uniPayExt(p, game, new Got<>());
        openPage("directPay");
        Got<Void> l = new Got<>();
        cp.directPay("t44", "1", l);
        assertEquals(-1, l.next());
        long elapsed = Long.parseLong(RecordDataTable2Adapter.queryByName(ctx, "directpay").get(0).get("elapsed"));
        assertTrue(elapsed > 0 && elapsed <= System.currentTimeMillis() - start);
        // Releases the operation lock the failed confirm left, so the next directPay is not
        // refused and teardown finds it free.
        page.operationUnLock();
        // A 500 means the server gave no answer, so the row written for this confirm has no
        // result.
        server.failNext("directPay", 500);
        cp.directPay("t44", "1", l);
        assertEquals(-1, l.next());
        assertNull(RecordDataTable2Adapter.queryByName(ctx, "directpay").get(1).get("result"));
        // With the ext page's start cleared, the next order's elapsed is measured from createPay
        // and stays under a minute.
        UniPayExtPageActivity.comfirmPayBeginTime = 0;
        createOrder("o44");
        Got<SendSmsResultModel> sms = new Got<>();
        cp.sendSms("o44", "5550100", sms);
        assertEquals(0, sms.next());
        server.markPaid("o44");
        cp.directPay("o44", server.smsCode("o44"), l);
        assertEquals(0, l.next());
        assertTrue(Long.parseLong(RecordDataTable2Adapter.queryByName(ctx, "directpay").get(2).get("elapsed")) < 60000);
        // Adds a report row for getOrder.action, which the next init must upload along with the
        // confirm rows.
        RecordDataUtil.reportData(ctx, null, "/tpf/i/getOrder.action", "34", "0");
        init();
        // The next init is done once the directpay rows are gone and the server holds three report
        // uploads.
        await(() -> RecordDataTable2Adapter.queryByName(ctx, "directpay").isEmpty() && server.records("report").size() == 3);
        String sent = String.join("", server.records("report"));
        assertTrue(sent.contains("confirmPayFailed") && sent.contains("order does not exist") && sent.contains("getOrder.action"));
        assertTrue(RecordDataTable2Adapter.queryByName(ctx, "report").isEmpty());

        // a row written while the upload is on its way is kept for the next one
        RecordDataUtil.reportData2(ctx, null, "confirmPayFailed", "5", "-1");
        // The callback gets the number of directpay rows held by the upload, one here. The row
        // added after it is not counted, so recordDataSuccess deletes only the first and leaves
        // confirmPaySuccess.
        DirectPayCleanupCallback upload = new DirectPayCleanupCallback(cp, RecordDataTable2Adapter.queryByName(ctx, "directpay").size());
        RecordDataUtil.reportData2(ctx, null, "confirmPaySuccess", "6", "0");
        upload.recordDataSuccess("1");
        List<Map<String, String>> left = RecordDataTable2Adapter.queryByName(ctx, "directpay");
        assertEquals(1, left.size());
        assertEquals("confirmPaySuccess", left.get(0).get("action"));
    }

    @Test
    public void initInstallsCrashReportHandler() {
        init();
        // The default handler's class is nested in GoogleTracker.
        assertEquals(GoogleTracker.class, Thread.getDefaultUncaughtExceptionHandler().getClass().getEnclosingClass());
    }
}
