/*
 * Every timer tick starts a new thread running the owner's ActiveRecordThread and returns at once,
 * so that work runs off the Timer's single thread and a slow run cannot delay later ticks.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.TimerTask;

/**
 * 活跃记录定时任务
 *
 */
class ActiveRecordTimerTask extends TimerTask {

    private final Commplatform owner;

    ActiveRecordTimerTask(Commplatform owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        new Thread(owner.new ActiveRecordThread()).start();
        Logger.d("NdCommplatform", "startTimer");
    }

}
