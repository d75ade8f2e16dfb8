/*
 * Polls the pay platform for the outcome of pending pay orders and hands each final result to the
 * listener registered for that order, on the UI thread of the order's activity. Orders enter two
 * static maps through addCheckOrder and addCheckOrderExt, which copy them from Commplatform's own
 * maps. onStartCommand reads the interval list and the cap from shared preferences and schedules
 * the first round. Each round adds every order of one map to checkingOrders and fires an
 * asynchronous query. Each answer drops final orders, and the answer that empties checkingOrders
 * either schedules the next round or stops the service.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CheckPayResultService extends BaseService {
	/**
	 * Maps a plain order number to the listener that gets a bare response code. All access
	 * synchronizes on this map, and the plain answer path also holds this lock while editing
	 * checkingOrders.
	 */
	static HashMap<String, MiscCallbackListener.OnPayProcessListener> payMap = new HashMap<String, MiscCallbackListener.OnPayProcessListener>();
	/**
	 * Maps an extended order number to a listener that receives a PayResult built from the queried
	 * payment state. Access synchronizes on this map.
	 */
	static HashMap<String, CallbackListener<PayResult>> payExtMap = new HashMap<String, CallbackListener<PayResult>>();
	static String logTag = "CheckPayResultService";
	/**
	 * Set by the first start command and cleared only in onDestroy, so repeated start commands
	 * while it is true do nothing.
	 */
	private static boolean running;
	/**
	 * Counts rounds begun since the last start, shared by both round kinds. After round n, the
	 * delay to the next round is queryIntervals[n-1], held at the last entry once n passes the
	 * list.
	 */
	static int checkCount = 0;
	/**
	 * Orders queried in the current round whose answer has not yet arrived.
	 */
	ArrayList<String> checkingOrders = new ArrayList<String>();
	/**
	 * Seconds of delay scheduled so far since start, compared against maxQueryInterval.
	 */
	long outTime = 0L;
	/**
	 * One Timer per round; it is cancelled and replaced before each new round and cancelled in
	 * onDestroy.
	 */
	Timer timer = null;
	/**
	 * Delays in seconds, parsed in order from the comma-separated preference value.
	 */
	ArrayList<Integer> queryIntervals = new ArrayList<Integer>();
	int maxQueryInterval = 0;

    /**
     * Copies the queried state field by field into the PayResult handed to extended listeners. A
     * null state gives a null result, which the listener then receives as is.
     */
    private PayResult toPayResult(PaymentState paymentState){

        if(paymentState == null){
            return null;
        }

        PayResult result = new PayResult();
        result.setTradeStatus(paymentState.getTradeStatus());
        result.setUin(paymentState.getUin());
        result.setConsumeStreamId(paymentState.getConsumeStreamId());
        result.setChargeAmount(paymentState.getChargeAmount());
        result.setChargeAmountIncVAT(paymentState.getChargeAmountIncVAT());
        result.setChargeAmountExclVAT(paymentState.getChargeAmountExclVAT());
        result.setCurrency(paymentState.getCurrency());
        result.setCountry(paymentState.getCountry());
        result.setShare(paymentState.getShare());
        result.setPayChannel(paymentState.getPayChannel());
        result.setNote(paymentState.getNote());

        return result;
    }

    /**
     * If the listener, the order number or the order's activity is null, the result is dropped
     * with no callback at all. Otherwise the callback is posted to that activity's UI thread.
     */
    final void notifyPayExtProcess(CallbackListener<PayResult> pListener, int responseCode, String pOrderNo, PayResult tradeStatus) {

        if ((null != pListener) && (pOrderNo != null)) {

            Activity activity = getPayActivity(pOrderNo);
            if (null != activity) {
                Logger.d(logTag, "doCallbackExt | activity != null");
                activity.runOnUiThread(new Runnable(){
                    public void run() {
                        pListener.callback(responseCode, tradeStatus);
                    }
                });
            }
        }
    }


    /**
     * Same delivery rule as notifyPayExtProcess, but passes only the code through
     * finishPayProcess.
     */
    final void notifyPayProcess(MiscCallbackListener.OnPayProcessListener pListener, int responseCode, String pOrderNo){

        if((pListener != null) && (pOrderNo!=null)){

            Activity activity = getPayActivity(pOrderNo);
            if (null != activity){
                Logger.d(logTag, "activity != null");
                activity.runOnUiThread(new Runnable(){
                    public void run() {
                        pListener.finishPayProcess(responseCode);
                    }
                });
            }
        }
    }

	/**
	 * Holds the map's lock so removal cannot race a round that is iterating the same map.
	 */
	final void removePayExtOrder(String pOrderNO) {
		synchronized (payExtMap) {
			if (payExtMap.containsKey(pOrderNO)) {
				payExtMap.remove(pOrderNO);
			}
		}
	}

	private void removePayOrder(String pOrderNO) {
		synchronized (payMap) {
			if (payMap.containsKey(pOrderNO)) {
				payMap.remove(pOrderNO);
			}
		}
	}

    /**
     * Asks the platform whether the order is paid and sorts the answer code. On 0 it records "0"
     * and reports 0. On -19032 it deletes the local record and reports -18003. On -18003 it
     * records "999" plus any stored SDK result. On -10 it reports -18003. On -4004 and any other
     * code, the order stays queued for the next round. A null listener skips the query, and the
     * order is then never taken off checkingOrders by an answer.
     */
    private void checkPayOrder(String pOrderNO, MiscCallbackListener.OnPayProcessListener pListener){

        if(pListener != null){
            // that is the proxy service set in setService; it serves here as the Context and later
            // for stopSelf.
            Commplatform.getInstance().checkPaySuccess(pOrderNO, that, new CallbackListener<Boolean>(){

                @Override
                public void callback(int code, Boolean paid) {
                    Logger.d(logTag, "checkPayResult  paramInt = " + code);
                    if (code == 0) {
                        Logger.d(logTag, "checkPaySuccess payMap.remove(" + pOrderNO + ")");
                        // Removing before notifying keeps the next round from querying an order
                        // already reported.
                        removePayOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_SUCCESS");
                        Commplatform.getInstance().insertAndSendRecord("0",pOrderNO);
                        notifyPayProcess(pListener, code, pOrderNO);

                    } else if (code == -19032) {
                        Logger.d(logTag, "checkPaySuccess payMap.remove(" + pOrderNO + ")");
                        removePayOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_UNEXIST_ORDER");
                        // Deletes the local record because the server reports no such order.
                        RecordDataExTableAdapter.deleteByOrderId(that, pOrderNO);
                        notifyPayProcess(pListener, -18003, pOrderNO);

                    } else if (code == -18003) {
                        Logger.d(logTag, "checkPaySuccess payMap.remove(" + pOrderNO + ")");
                        removePayOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_PAY_FAILURE");
                        // With no stored SDK result the record is just "999"; otherwise that
                        // result is appended to it.
                        String rsSdkRes = RecordDataExTableAdapter.queryThreadSDKResult(that, pOrderNO);
                        if(TextUtils.isEmpty(rsSdkRes)) {
                            Commplatform.getInstance().insertAndSendRecord("999", pOrderNO);
                        }else {
                            Commplatform.getInstance().insertAndSendRecord("999" + rsSdkRes, pOrderNO);
                        }

                        notifyPayProcess(pListener, -18003, pOrderNO);

                    } else if (code == -10) {
                        Logger.d(logTag, "checkPaySuccess payMap.remove(" + pOrderNO + ")");
                        removePayOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_SERVER_RETURN_ERROR");
                        notifyPayProcess(pListener, -18003, pOrderNO);

                    } else if (code == -4004) {
                        // The order stays in payMap, so the next round queries it again.
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED");

                    } else {
                        Logger.d(logTag, "checkPaySuccess finishPayProcess COM_PLATFORM_ERROR_UNKNOWN");

                    }
                    // Taken under the round's lock, so the list is not emptied while the round
                    // is still being issued.
                    synchronized (payMap) {
                        if(checkingOrders.size() >= 1) {
                            checkingOrders.remove(pOrderNO);
                        }
                    }

                    // This stops the service once no pay order of either kind is left; with only
                    // extended orders left, their rounds follow.
                    if (payMap.size() == 0 && payExtMap.size() == 0) {
                        Logger.d(logTag, "checkPaySuccess payMap.size = 0");
                        Logger.d(logTag, "stopSelf");
                        that.stopSelf();

                    } else if(checkingOrders.size() == 0){
                        // The old Timer's one task has already run; cancelling it lets its thread
                        // end before a new Timer is made.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        // outTime is the total of delays already scheduled, checked before the
                        // next delay is added, so the total can pass maxQueryInterval by one
                        // interval. With "5,10" and a max of 20, outTime goes 5, 10, 20, and the
                        // service stops at the third answer.
                        if(outTime >= maxQueryInterval) {
                            Logger.d(logTag, "stopSelf");
                            that.stopSelf();
                        } else {
                            int index = 0;
                            timer = new Timer();
                            // once past the configured list, keep using its last interval
                            if((checkCount - 1) >= queryIntervals.size()) {
                                index = queryIntervals.size() - 1;
                            } else {
                                index = checkCount -1;
                            }

                            Logger.d(logTag, "new Timer start interval time = " + queryIntervals.get(index));
                            // The next round covers plain orders while any remain, and extended
                            // orders otherwise.
                            timer.schedule(payMap.size() != 0 ? new PayCheckTimerTask() : new PayExtCheckTimerTask(), queryIntervals.get(index) * 1000);
                            outTime = outTime + queryIntervals.get(index);
                            Logger.d(logTag, "outTime = " + outTime);

                        }
                    }

                }

            });
        }
	}

	/**
	 * Copies the order only if Commplatform's pay map already holds it, together with its
	 * callback; unknown numbers are ignored. Orders added while the service runs are queried at
	 * the next plain round.
	 */
	public static void addCheckOrder(String pOrderNO) {
		synchronized (payMap) {
			if (Commplatform.getInstance().getPayMap().containsKey(pOrderNO)) {
				payMap.put(pOrderNO, Commplatform.getInstance().getPayMapCallback(pOrderNO));
			}
		}
	}

	/**
	 * Extended counterpart of addCheckOrder, reading Commplatform's extended maps.
	 */
	public static void addCheckOrderExt(String pOrderNO) {
		synchronized (payExtMap) {
			if (Commplatform.getInstance().getPayExtMap().containsKey(pOrderNO)) {
				payExtMap.put(pOrderNO, Commplatform.getInstance().getPayExtMapCallback(pOrderNO));
			}
		}
	}

    /**
     * Looks up the context stored for the order and casts it to Activity. If the lookup or the
     * cast throws, for example a ClassCastException for a non-Activity context, it logs the error
     * and returns null, which makes the notify methods skip the callback.
     */
    private Activity getPayActivity(String pOrderNo) {

        Activity activity = null;

        try {
            if (null != pOrderNo) {
                activity = (Activity) Commplatform.getInstance().getPayContextMap(pOrderNo);
                Logger.d(logTag, "getActivity = " + activity);
            }
        }
        catch (Exception e) {
            Logger.e(logTag, "getActivity e = ", e);
        }

        return activity;
    }

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Logger.d(logTag, "onBind");
        return null;
	}

	/**
	 * Clearing both maps drops any pending orders without calling their listeners. Resetting
	 * running lets the next start command begin a fresh cycle.
	 */
	@Override
	public void onDestroy() {
		payMap.clear();
		payExtMap.clear();
		running = false;
		if(timer != null){
			timer.cancel();
			timer.purge();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(logTag, "isRun  =" + running);
		if (!running) {
			Logger.d(logTag, "onStartCommand");
			if (payMap.size() == 0 && payExtMap.size() == 0) {
				Logger.d(logTag, "payMap size = 0");
				Logger.d(logTag, "stopSelf");
				that.stopSelf();
			} else {
				// The intervals and the cap come from shared preferences and are both read as
				// seconds, the unit outTime uses.
				String queryInterval = SDKSharePreference.getQueryInterval(that);
				Logger.d(logTag, "mQueryInterval = " + queryInterval);
				parseQueryIntervals(queryInterval);
				maxQueryInterval = Integer.valueOf(SDKSharePreference.getMaxQueryInterval(that)).intValue();

				// Reset so the first round's follow-up delay is taken from the first interval.
				checkCount = 0;
				timer = new Timer();
				// Plain orders take priority. Extended orders get their own rounds when payMap is
				// empty at start, or once it empties. The first round waits one interval, so the
				// pay page has made the order before it is checked.
				outTime = queryIntervals.get(0);
				if (payMap.size() != 0) {
					timer.schedule(new PayCheckTimerTask(), outTime * 1000);
				} else if(payExtMap.size()!=0){
					timer.schedule(new PayExtCheckTimerTask(), outTime * 1000);
				}

			}
			// Set even after stopSelf in the empty branch; onDestroy resets it when the stop
			// completes.
			running = true;
		}
		// START_NOT_STICKY: the system does not recreate the service after killing it, and the
		// static maps then hold whatever remains in the process.
		return Service.START_NOT_STICKY;
	}

	/**
	 * "5,10" yields [5, 10], appended without clearing the list. Each token must be a bare
	 * integer, because Integer.valueOf(" 10") throws NumberFormatException and the start command
	 * fails.
	 */
	private void parseQueryIntervals(String intervals) {
		String[] tmpArgs = intervals.split(",");
		if ((tmpArgs != null) && (tmpArgs.length > 0)) {
			for (int i = 0; i < tmpArgs.length; i++){
				queryIntervals.add(Integer.valueOf(tmpArgs[i]));
			}
			Logger.d(logTag,"parserQueryIntevals = " + queryIntervals.toString());
		}
	}

	/**
	 * Runs on the Timer's thread. It bumps checkCount and, while holding payMap, adds each plain
	 * order to checkingOrders before querying it. An answer arriving on another thread waits on
	 * the same lock until the whole round has been issued.
	 */
	class PayCheckTimerTask extends TimerTask {

		@Override
		public void run() {
            checkCount = checkCount + 1;
            try {
                synchronized(payMap){
                    for (Map.Entry<String, MiscCallbackListener.OnPayProcessListener> entry : payMap.entrySet()) {
                        Logger.d(logTag, "entry.order = " + entry.getKey() + " entry.value = " + entry.getValue());
                        checkingOrders.add(entry.getKey());
                        checkPayOrder(entry.getKey(), entry.getValue());
                    }
                    Logger.d(logTag, "checkCount = " + checkCount);
                    Logger.d(logTag, "payMap size = " + payMap.size());
                }
            } catch(Exception e){
                Logger.e(logTag, "PayCheckTimerTask e = ", e);
            }

		}

	}

	/**
	 * Extended counterpart of PayCheckTimerTask. It locks payExtMap and queries by trade number,
	 * and it shares checkCount and checkingOrders with the plain rounds.
	 */
	class PayExtCheckTimerTask extends TimerTask{

		@Override
		public void run() {
			
			checkCount = checkCount + 1;
            try {
                synchronized(payExtMap){
                    for (Map.Entry<String, CallbackListener<PayResult>> entry : payExtMap.entrySet()) {
                        Logger.d(logTag, "payExtMap" + " | entry.order = " + entry.getKey() + " entry.value = " + entry.getValue());
                        checkingOrders.add(entry.getKey());
                        queryPayExtOrder(entry.getKey(), entry.getValue());
					}
                    Logger.d(logTag,"checkCount = " + checkCount);
                    Logger.d(logTag,"payExtMap size = " + payExtMap.size());
				}
            } catch(Exception e){
                Logger.e(logTag, "PayExtCheckTimerTask e = ", e);
            }

		}
		
	}
	
	/**
	 * Queries the payment by trade number and sorts the code exactly as checkPayOrder does. Only
	 * success passes a PayResult; failures pass null. A null listener skips the query.
	 */
	private void queryPayExtOrder(String pOrderNO, final CallbackListener<PayResult> pListener){

        if(pListener != null){
            QueryPayment queryPayment = new QueryPayment();
            queryPayment.setTradeNo(pOrderNO);
            Commplatform.getInstance().queryPayment(queryPayment, that, new CallbackListener<PaymentState>(){

                @Override
                public void callback(int code, PaymentState state) {
                    Logger.d(logTag, "checkPayExtResult | responseCode = " + code);
                    if (code == 0) {
                        Logger.d(logTag, "checkPayExtSuccess payExtMap.remove(" + pOrderNO + ")");
                        removePayExtOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_SUCCESS");
                        Commplatform.getInstance().insertAndSendRecord("0",pOrderNO);
                        // state may be null even on code 0, and the listener then receives a null
                        // PayResult.
                        notifyPayExtProcess(pListener, code, pOrderNO, toPayResult(state));

                    } else if (code == -19032) {
                        Logger.d(logTag, "checkPayExtSuccess payExtMap.remove(" + pOrderNO + ")");
                        removePayExtOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_UNEXIST_ORDER");
                        RecordDataExTableAdapter.deleteByOrderId(that, pOrderNO);
                        notifyPayExtProcess(pListener, -18003, pOrderNO, null);

                    } else if (code == -18003) {
                        Logger.d(logTag, "checkPayExtSuccess payExtMap.remove(" + pOrderNO + ")");
                        removePayExtOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_PAY_FAILURE");
                        String rsSdkRes = RecordDataExTableAdapter.queryThreadSDKResult(that, pOrderNO);
                        if(TextUtils.isEmpty(rsSdkRes)) {
                            Commplatform.getInstance().insertAndSendRecord("999", pOrderNO);
                        }else {
                            Commplatform.getInstance().insertAndSendRecord("999" + rsSdkRes, pOrderNO);
                        }

                        notifyPayExtProcess(pListener, -18003, pOrderNO, null);

                    } else if (code == -10) {
                        Logger.d(logTag, "checkPayExtSuccess payExtMap.remove(" + pOrderNO + ")");
                        removePayExtOrder(pOrderNO);
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_SERVER_RETURN_ERROR");
                        notifyPayExtProcess(pListener, -18003, pOrderNO, null);

                    } else if (code == -4004) {
                        // The order stays in payExtMap for the next round.
                        Logger.d(logTag, "finishPayProcess COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED");

                    } else {
                        Logger.d(logTag, "checkPayExtSuccess finishPayProcess COM_PLATFORM_ERROR_UNKNOWN");

                    }
                    // Locks payExtMap here, unlike the plain path, which locks payMap around the
                    // same list.
                    synchronized (payExtMap) {
                        if(checkingOrders.size() >= 1) {
                            checkingOrders.remove(pOrderNO);
                        }
                    }


                    // This stops the service once no order of either kind is left; plain orders
                    // added meanwhile get the next round. outTime and checkCount are shared with
                    // the plain rounds.
                    if (payExtMap.size() == 0 && payMap.size() == 0) {
                       Logger.d(logTag, "checkPayExtSuccess payExtMap.size = 0");
                       Logger.d(logTag, "stopSelf");
                        that.stopSelf();

                    } else if(checkingOrders.size() == 0){
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        // Same cap check as the plain path, against the shared outTime.
                        if(outTime >= maxQueryInterval){
                            Logger.d(logTag, "stopSelf");
                            that.stopSelf();
                        } else {
                            int index = 0;
                            timer = new Timer();
                            // once past the configured list, keep using its last interval
                            if((checkCount - 1) >= queryIntervals.size()) {
                                index = queryIntervals.size() - 1;
                            } else {
                                index = checkCount -1;
                            }

                            Logger.d(logTag, "new Timer start interval time = " + queryIntervals.get(index));
                            // Here extended orders take priority for the next round, the reverse
                            // of the plain path.
                            timer.schedule(payExtMap.size() != 0 ? new PayExtCheckTimerTask() : new PayCheckTimerTask(), queryIntervals.get(index) * 1000);
                            outTime = outTime + queryIntervals.get(index);
                            Logger.d(logTag, "outTime = " + outTime);

                        }
                    }

                }

            });
        }

	}

	/**
	 * Stores the context used for resources; the service's own calls go through that.
	 */
	@Override
	public void setDynamicContext(Context context) {
		Logger.d(logTag, "setDynamicContext");
		this.dynamicContext = context;
	}

	/**
	 * The proxy service becomes that, which every query, record lookup and stopSelf above relies
	 * on.
	 */
	@Override
	public void setService(Service proxyService, String dexPath) {
		Logger.d(logTag, "setProxy: proxyService= " + proxyService
				+ ", dexPath= " + dexPath);
		this.mProxyService = proxyService;
		this.that = proxyService;
		this.mDexPath = dexPath;
	}

}
