/*
 * Thin static wrappers over two Umeng common-SDK utility calls, so EventDispatcher does not call
 * UMFrUtils itself.
 */
package event.dispatch;

import android.content.Context;

import com.umeng.commonsdk.framework.UMFrUtils;

/**
 * Checks EventDispatcher makes on the context, done by the Umeng common SDK.
 */
public class ContextChecks {

	/**
	 * Before the helper is built: moves envelope files left by older SDK versions into place.
	 */
	public static void prepare(Context context) {
		UMFrUtils.syncLegacyEnvelopeIfNeeded(context);
	}

	/**
	 * Delayed processing runs only while the device is online.
	 */
	public static boolean isEnabled(Context context) {
		// Returns exactly what UMFrUtils.isOnline reports; nothing is cached here.
		return UMFrUtils.isOnline(context);
	}
}
