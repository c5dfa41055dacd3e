/*
 * Static Android log wrappers under the fixed tag "social": info level for plain messages, error
 * level with a stack trace for failures.
 */
package social.common;

import android.util.Log;

/**
 * Log output of the share and sign-in code. A null message is logged as "null".
 */
public class Logger {
    public static final String TAG = "social";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }

    public static void logThrowable(Throwable error) {
        // The throwable's toString serves as the message, so the log line shows its class and
        // text.
        Log.e(TAG, String.valueOf(error), error);
    }
}
