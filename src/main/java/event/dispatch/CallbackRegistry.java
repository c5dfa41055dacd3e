/*
 * Static registry shared with EventDispatcher that maps a module name to its callback; lookups
 * lock EventDispatcher.lock rather than this class.
 */
package event.dispatch;

import android.content.Context;

import com.umeng.commonsdk.framework.UMModuleRegister;

import java.util.HashMap;

/**
 * The callbacks of EventDispatcher by module name, and the application context it works with.
 * EventDispatcher fills both on the first dispatch.
 */
public class CallbackRegistry {
	public static Context appContext;
	public static HashMap<String, EventCallback> callbacks;

	/**
	 * The module that owns an event id, as the Umeng SDK divides its id ranges ("analytics",
	 * "push", "share", "internal", ...).
	 */
	public static String keyFor(int workMsgId) {
		return UMModuleRegister.eventType2ModuleName(workMsgId);
	}

	/**
	 * Null when nothing is registered under the key yet.
	 */
	public static EventCallback get(String key) {
		synchronized (EventDispatcher.lock) {
			// The map stays null until the first dispatch, so a lookup before then gives null
			// instead of failing.
			return callbacks == null ? null : callbacks.get(key);
		}
	}
}
