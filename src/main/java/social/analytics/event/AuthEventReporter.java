/*
 * Stand-in for the sign-in analytics report: no analytics service is rebuilt, so the outcome of
 * each sign-in is written to the log instead of being sent.
 */
package social.analytics.event;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import social.common.Logger;

import java.util.Map;

/**
 * One static call per sign-in outcome; nothing is sent out and nothing is kept between calls.
 */
public class AuthEventReporter {

    /**
     * status is "success", "cancel" or "fail"; message is the error text of a failure, tag the
     * caller's event tag, extras what the platform returned (may be null).
     */
    public static void report(Context context, SHARE_MEDIA platform, String status, String message, String tag, Map<String, String> extras) {
        // A null platform, message, tag or extras appears as the text "null" through string
        // concatenation; extras is never dereferenced.
        Logger.log("auth " + status + " platform=" + platform + " tag=" + tag + " msg=" + message + " extras=" + extras);
    }
}
