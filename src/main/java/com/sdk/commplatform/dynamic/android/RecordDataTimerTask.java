/*
 * On each timer tick, tracks how long the app stays in the foreground and writes those spans as
 * records, split where a day boundary is crossed. The shared static fields Commplatform.beginTime
 * and nextDayOfBeginTime hold the start of the current span and the value TimeTools.getNextDay
 * gave for it. The first tick only sets them. A tick while another package is on top restarts them
 * at now, and a tick while the app's own package is on top writes the span from beginTime to now
 * and then moves beginTime to now.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.ComponentName;

import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Date;
import java.util.TimerTask;

/**
 * 在线时长记录定时任务
 *
 */
class RecordDataTimerTask extends TimerTask {

    private final Commplatform owner;

    RecordDataTimerTask(Commplatform owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "startRecordDataTimer");
        Logger.d("NdCommplatform", "beginTime = " + Commplatform.beginTime);
        // A null beginTime means no span is open yet, so this tick writes nothing.
        if (Commplatform.beginTime == null) {
            Date currentDate = new Date(System.currentTimeMillis());
            Commplatform.beginTime = TimeTools.getTimeByDay(currentDate);
            Commplatform.nextDayOfBeginTime = TimeTools.getNextDay(currentDate);
        } else {
            // Only the package of the top activity in the first running task is compared, so any
            // activity of the app's package counts as online.
            ComponentName cn = Commplatform.activityManager.getRunningTasks(1).get(0).topActivity;
            String currentActivity = cn.getPackageName();
            Logger.d("NdCommplatform", "currentActivity PkgName:" + currentActivity);
            Logger.d("NdCommplatform", "appPkgName:" + Commplatform.appPkgName);
            // Moving beginTime to now on every offline tick means the time spent away is never
            // added to a record.
            if (!currentActivity.equals(Commplatform.appPkgName)) {
                Date currentDate = new Date(System.currentTimeMillis());
                Commplatform.beginTime = TimeTools.getTimeByDay(currentDate);
                Commplatform.nextDayOfBeginTime = TimeTools.getNextDay(currentDate);
                Logger.d("NdCommplatform", "update beginTime = " + Commplatform.beginTime);
                Logger.d("NdCommplatform", "nextDayOfBeginTime = "
                        + Commplatform.nextDayOfBeginTime);
                Logger.d("NdCommplatform", "offline");
            } else {
                Logger.d("NdCommplatform", "online");
                RecordModel record;
                Date currentDate = new Date(System.currentTimeMillis());
                String currentDay = TimeTools.getTimeByDay(currentDate);
                String nextDayOfCurrentDay = TimeTools.getNextDay(currentDate);

                RecordModel lastRecord = RecordDataTableAdapter
                        .getLastRecord(Commplatform.appContext);
                // When the last stored record ends exactly at beginTime, the previous online tick
                // wrote it, so that row is passed to update rather than a new one being added.
                // After an offline gap the endTime differs and a new row is inserted.
                if (lastRecord != null
                        && Commplatform.beginTime.equals(lastRecord.endTime)) {
                    Logger.d("NdCommplatform", "lastRecord  = "
                            + lastRecord.toString());
                    Logger.d("NdCommplatform", "continue");
                    // Equal next-day values mean beginTime and now fall on the same day, so one
                    // record from beginTime to currentDay covers the whole span.
                    if (nextDayOfCurrentDay.equals(Commplatform.nextDayOfBeginTime)) {
                        record = new RecordModel(Commplatform.beginTime, currentDay,
                                Commplatform.nextDayOfBeginTime);
                        RecordDataTableAdapter.update(Commplatform.appContext,
                                record);
                    } else {
                        // The span crossed into a new day: the part up to nextDayOfBeginTime goes
                        // into the continued row, and the part from that boundary to now is
                        // inserted as a new row.
                        RecordModel onlineModel = new RecordModel(Commplatform.beginTime,
                                Commplatform.nextDayOfBeginTime, Commplatform.nextDayOfBeginTime);
                        RecordModel offlineModel = new RecordModel(Commplatform.nextDayOfBeginTime,
                                currentDay, nextDayOfCurrentDay);
                        RecordDataTableAdapter.update(Commplatform.appContext,
                                onlineModel);
                        RecordDataTableAdapter.insert(Commplatform.appContext,
                                offlineModel);
                    }
                } else {
                    Logger.d("NdCommplatform", "not continue");
                    // This follows the same same-day or crossed-day split as above, but both parts
                    // are inserted, since no existing row ends at beginTime.
                    if (nextDayOfCurrentDay.equals(Commplatform.nextDayOfBeginTime)) {
                        record = new RecordModel(Commplatform.beginTime, currentDay,
                                Commplatform.nextDayOfBeginTime);
                        RecordDataTableAdapter.insert(Commplatform.appContext,
                                record);
                    } else {
                        RecordModel onlineModel = new RecordModel(Commplatform.beginTime,
                                Commplatform.nextDayOfBeginTime, Commplatform.nextDayOfBeginTime);
                        RecordModel offlineModel = new RecordModel(Commplatform.nextDayOfBeginTime,
                                currentDay, nextDayOfCurrentDay);
                        RecordDataTableAdapter.insert(Commplatform.appContext,
                                onlineModel);
                        RecordDataTableAdapter.insert(Commplatform.appContext,
                                offlineModel);
                    }
                }

                // This runs after the writes, so the next online tick finds a record ending at
                // currentDay and continues it.
                Commplatform.beginTime = currentDay;
                Commplatform.nextDayOfBeginTime = nextDayOfCurrentDay;
            }
        }
    }

}
