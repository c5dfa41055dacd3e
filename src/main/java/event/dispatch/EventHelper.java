/*
 * Stand-in for the analytics sender of the work thread: no analytics service is rebuilt, so it
 * takes the context and the work thread's handler that EventDispatcher gives it and sends nothing.
 */
package event.dispatch;

import android.content.Context;
import android.os.Handler;

public class EventHelper {

	/**
	 * Keeps neither argument, so an instance holds no context or handler and release() has nothing
	 * to free.
	 */
	public EventHelper(Context context, Handler handler) {
	}

	/**
	 * Called before the work thread quits; nothing is held, so nothing is released.
	 */
	public static void release() {
	}
}
