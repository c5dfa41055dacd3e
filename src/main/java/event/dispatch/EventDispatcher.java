/*
 * Queues work events onto one background HandlerThread and runs them there through callbacks
 * registered per event type. dispatchEvent keeps the first callback seen for each key in
 * CallbackRegistry under the shared lock. It lazily starts the worker through initWorker, builds
 * EventHelper once in the main process, then posts a 768 message carrying the id and payload. On
 * the worker, handleEvent picks a helper routine by id, while 770 runs processDelayed and 784
 * tears the worker down. All state is static and shared between callers and the worker thread.
 */
package event.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.core.ReportBuilder;
import com.umeng.commonsdk.statistics.common.ULog;
import com.umeng.commonsdk.core.util.SendConfig;
import com.umeng.commonsdk.internal.AnalyticsCallback;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.utils.UMUtils;

public class EventDispatcher {

	/**
	 * Created together in initWorker and set back to null by a 784 message, so a later dispatch
	 * starts a fresh worker.
	 */
	public static HandlerThread workThread;
	public static Handler workHandler;

	/**
	 * Built at most once, and only in the main process; cleared on shutdown.
	 */
	public static EventHelper helper;
	/**
	 * Guards creation of the callback map and of the helper, which callers on different threads
	 * may race to build.
	 */
	public static Object lock = new Object();

	/**
	 * dispatch work
	 * 
	 * @param context the caller's context
	 * @param workMsgId the work event type
	 * @param cb the callback registered for the event type
	 * @param msgContent the payload passed with the event
	 */
	public static void dispatchEvent(Context context, int workMsgId,
			EventCallback cb, Object msgContent) {
		// With no context or callback, nothing is registered and no message is sent.
		if (context == null || cb == null) {
			return;
		}

		Context appContext = context.getApplicationContext();
		// init the callback registry
		if (CallbackRegistry.appContext == null) {
			// Only the first caller's application context is stored; later calls never replace it.
			CallbackRegistry.appContext = appContext.getApplicationContext();
		}
		// The registry is shared with the worker thread, so it is made and changed under the lock.
		synchronized (lock) {
			if (CallbackRegistry.callbacks == null) {
				CallbackRegistry.callbacks = new HashMap<String, EventCallback>();
			}
			String key = CallbackRegistry.keyFor(workMsgId);
			// A later callback for an id that already has one is ignored, even if it is a
			// different object.
			if (!CallbackRegistry.callbacks.containsKey(key)) {
				CallbackRegistry.callbacks.put(key, cb);
			}
		}
		// init and start worker thread to do background job
		if (workThread == null || workHandler == null) {
			// initWorker is synchronized and rechecks workThread, so concurrent callers create at
			// most one thread.
			initWorker();
		}
		try {
			// If initWorker failed, the handler is still null and the event is dropped without a
			// message.
			if (workHandler != null) {
				if (UMUtils.isMainProgress(context)) {
					// The helper is built at most once, under the lock, and only in the main
					// process. The message below is queued whether or not a helper was created.
					synchronized (lock) {
						if (helper == null) {
							ContextChecks.prepare(context);
							helper = new EventHelper(context, workHandler);
						}
					}
				}
				Message msg = workHandler.obtainMessage();
				// 768: handle event
				msg.what = 768;
				// arg1 and obj are read back in handleEvent as the id and payload.
				msg.arg1 = workMsgId;
				msg.obj = msgContent;
				workHandler.sendMessage(msg);
			}
		} catch (Throwable e) {
			// Any failure while building the helper or posting is reported with the stored
			// application context.
			UMCrashManager.reportCrash(CallbackRegistry.appContext, e);
		}
	}

	public static synchronized void initWorker() {
		try {
			if (workThread == null) {
				workThread = new HandlerThread("work_thread");
				workThread.start();
				if (workHandler == null) {
					// Bound to the worker's looper, so handleMessage and everything it calls run
					// on the worker thread, not the caller's.
					workHandler = new Handler(workThread.getLooper()) {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							// handle event
							case 768:
								handleEvent(msg);
								break;
							// delayed processing
							case 770:
								processDelayed();
								break;
							// shut down the worker thread
							case 784:
								
								// Shutdown needs a helper, so in a process other than the main one
								// a 784 message leaves the worker running.
								if (helper != null && workThread != null) {
									EventHelper.release();
									// quit stops the looper. Clearing the fields lets the next
									// dispatchEvent see null and call initWorker again.
									workThread.quit();
									if (workThread != null) {
										workThread = null;
									}
									if (workHandler != null) {
										workHandler = null;
									}
									if (helper != null) {
										helper = null;
									}
								}
							default:
								break;
							}
						}

					};
				}
			}
		} catch (Throwable e) {
			UMCrashManager.reportCrash(CallbackRegistry.appContext, e);
		}
	}

	/**
	 * process the delay msgs
	 * 
	 */
	public static void processDelayed() {
		UMRTLog.i("MobclickRT", "--->>> delayProcess Enter...");
		Context context = CallbackRegistry.appContext;
		// Returns when no dispatch has stored a context yet, or when ContextChecks.isEnabled
		// reports false.
		if (context == null || !ContextChecks.isEnabled(context)) {
			return;
		}
		Context appContext = context.getApplicationContext();
		final long saveTimeLimit = SendConfig.saveTimeLimit;
		final long savePackLimit = SendConfig.savePackLimit;
		JSONObject report = ReportBuilder.build(appContext);

		if (report != null && report.toString() != null
				&& report.toString().getBytes() != null) {
			int length = report.toString().getBytes().length;
		}

		// The "analytics" key is looked up directly, not through keyFor. A failed cast is reported
		// rather than thrown.
		EventCallback analyticsCallback = CallbackRegistry.get("analytics");
		if (analyticsCallback != null) {
			try {
				AnalyticsCallback callback = (AnalyticsCallback) analyticsCallback;
				UMRTLog.i("MobclickRT",
						"--->>> analyticsCB.setupReportData() return null");
			} catch (Throwable e) {
				UMCrashManager.reportCrash(context, e);
			}
		}

	}

	/**
	 * Returns false when there is no worker; otherwise asks the queue whether messages with that
	 * what value, such as 770, are waiting.
	 */
	public static synchronized boolean hasPendingMessage(int messageType) {
		if (null == workHandler) {
			return false;
		} else {
			return workHandler.hasMessages(messageType);
		}
	}

	public static void handleEvent(Message msg) {
		int msgId = msg.arg1;
		Object msgContent = msg.obj;
		// Uses the same keyFor mapping as dispatchEvent. An id with no registered callback is
		// dropped.
		EventCallback cb = CallbackRegistry.get(CallbackRegistry.keyFor(msgId));
		if (cb != null) {
			new StringBuilder(
					"--->>> dispatch:handleEvent: call back workEvent with msg type [ 0x")
					.append(Integer.toHexString(msgId)).append("]").toString();
			// Each case below hands the callback's context on to the helper it calls.
			AnalyticsCallback callback = (AnalyticsCallback) cb;
			ULog.i("walle", "[internal] workEvent");
			switch (msgId) {
			/*
			 * Send an internal envelope
			 */
			case 32769:
				try {
					ULog.i("walle",
							"[internal] workEvent send envelope");
				} catch (Exception e) {
					return;
				}
				// The helper class is found by name. A missing class, method or failed invocation
				// is swallowed, so the event is simply skipped.
				try {
					Class<?> mTool = Class
							.forName("com.umeng.commonsdk.internal.UMInternalManagerAgent");
					if (null != mTool) {
						mTool.getMethod("sendInternalEnvelopeByStateful2",
								new Class[] { Context.class }).invoke(
								mTool, new Object[] { callback.context });
					}
					return;
				} catch (Throwable e) {
					return;
				}
			/*
			 * Cache & save battery
			 */
			case 32771:
				ULog.i("walle",
						"[internal] workEvent cache battery, event is "
								+ msgContent.toString());
				try {
					Class<?> mTool = Class
							.forName("com.umeng.commonsdk.internal.utils.UMInternalUtilsAgent");
					if (null != mTool) {
						mTool.getMethod("saveBattery",
								new Class[] { Context.class, String.class })
								.invoke(mTool, new Object[] {
										callback.context,
										(String) msgContent });
					}
					return;
				} catch (Throwable e) {
					return;
				}

			/*
			 * Cache & save base station strength
			 */
			case 32772:
				ULog.i("walle",
						"[internal] workEvent cache station, event is "
								+ msgContent.toString());
				try {
					Class<?> mTool = Class
							.forName("com.umeng.commonsdk.internal.utils.UMInternalUtilsAgent");
					if (null != mTool) {
						mTool.getMethod("saveBaseStationStrength",
								new Class[] { Context.class, String.class })
								.invoke(mTool, new Object[] {
										callback.context,
										(String) msgContent });
					}
					return;
				} catch (Throwable e) {
					return;
				}
			/*
			 * Cache & save wifi status
			 */
			case 32774:
				try {
					Class<?> mTool = Class
							.forName("com.umeng.commonsdk.internal.utils.ApplicationLayerUtilAgent");
					if (null != mTool) {
						mTool.getMethod("wifiChange",
								new Class[] { Context.class }).invoke(
								mTool, new Object[] { callback.context });
					}
					return;
				} catch (Throwable e) {
					return;
				}

			/*
			 * Cache & save bluetooth info
			 */
			case 32773:
				try {
					Class<?> mTool = Class
							.forName("com.umeng.commonsdk.internal.utils.InfoPreferenceAgent");
					if (null != mTool) {
						mTool.getMethod("saveBluetoothInfo", new Class[] {
								Context.class, Object.class }).invoke(
								mTool, new Object[] { callback.context,
										msgContent });
					}
					return;
				} catch (Throwable e) {
					return;
				}

			/*
			 * Cache & save UA
			 */
			case 32775:
				try {
					Class<?> mTool = Class
							.forName("com.umeng.commonsdk.internal.utils.InfoPreferenceAgent");
					if (null != mTool) {
						mTool.getMethod("saveUA",
								new Class[] { Context.class, String.class })
								.invoke(mTool, new Object[] {
										callback.context,
										(String) msgContent });
					}
					return;
				} catch (Throwable e) {
					return;
				}
			/*
			 * Save the stat value to preferences
			 */
			case 32776:
				// Mode 0 is the private mode. commit writes synchronously, which is acceptable
				// here because this already runs off the caller's thread.
				SharedPreferences preferences = callback.context
						.getApplicationContext().getSharedPreferences(
								"info", 0);
				if (null != preferences) {
					preferences.edit().putString("stat", (String) msgContent)
							.commit();
				}
				return;

			/*
			 * Send envelope
			 */
			case 32777:
				try {
					ULog.i("walle",
							"[internal] workEvent send envelope");
					JSONObject reqJson = new JSONObject();
					// The header carries a fixed version string, and the body is an empty "inner"
					// object.
					reqJson.put("i_sdk_v", "1.2.0");
					JSONObject postData = new JSONObject();
					postData.put("inner", new JSONObject());
					JSONObject requestResult =
							UMEnvelopeBuild.buildEnvelopeWithExtHeader(callback.context,
									reqJson,
									postData);
					// Counts as success only when a result exists and has no "exception" key.
					// Either way, only a log line follows.
					if (null != requestResult
							&& !requestResult.has("exception")) {
						ULog.i("walle",
								"[internal] workEvent send envelope back, result is ok");
					}
				} catch (Exception e) {
					return;
				}
				return;

			// Ids without a case are ignored.
			default:
				return;
			}
		}
	}
}
