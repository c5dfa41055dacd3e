/*
 * Stand-in for the analytics sender of the work thread: no analytics service is rebuilt, so it
 * only keeps the context and the work thread's handler that EventDispatcher gives it.
 */
package event.dispatch;

import android.content.Context;
import android.os.Handler;

public class EventHelper {
	public final Context context;
	public final Handler handler;

	public EventHelper(Context context, Handler handler) {
		this.context = context.getApplicationContext();
		this.handler = handler;
	}

	/**
	 * Called before the work thread quits; nothing is held outside the instance.
	 */
	public static void release() {
	}
}
