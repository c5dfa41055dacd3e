/*
 * Auth callback adapter that looks up the real listener from the registry by request id on every
 * callback instead of holding it. It forwards the event when a listener is found, then reports the
 * outcome through AuthEventReporter as success, cancel or fail, with the stored event tag. Reports
 * are sent only while AppUtils has a context, and the forwarded call comes before the report.
 * Start events are forwarded but not reported. Errors are also logged with the debug solution
 * hint.
 */
package social.auth.listener;

import com.umeng.socialize.UMAuthListener;

import core.util.AppUtils;
import social.analytics.event.AuthEventReporter;
import social.common.DebugInfo;
import social.common.Logger;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

// Forwards auth callbacks to the registered listener and reports the outcome.
public class DelegatingAuthListener implements UMAuthListener {
    public final AuthCallbackRegistry owner;
    /**
     * Passed to owner.getListener on each callback; a null result skips forwarding but not
     * reporting.
     */
    public final int requestId;
    public final String eventTag;

    public DelegatingAuthListener(AuthCallbackRegistry owner, int requestId, String eventTag) {
        this.owner = owner;
        this.requestId = requestId;
        this.eventTag = eventTag;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        UMAuthListener listener = owner.getListener(requestId);
        if (listener != null) {
            listener.onStart(platform);
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> extras) {
        UMAuthListener listener = owner.getListener(requestId);
        if (listener != null) {
            listener.onComplete(platform, action, extras);
        }
        if (AppUtils.getContext() != null) {
            AuthEventReporter.report(AppUtils.getContext(), platform, "success", "", eventTag, extras);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        UMAuthListener listener = owner.getListener(requestId);
        if (listener != null) {
            listener.onCancel(platform, action);
        }
        if (AppUtils.getContext() != null) {
            AuthEventReporter.report(AppUtils.getContext(), platform, "cancel", "", eventTag, null);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable error) {
        UMAuthListener listener = owner.getListener(requestId);
        if (listener != null) {
            listener.onError(platform, action, error);
        }
        if (error != null) {
            Logger.log(error.getMessage());
            Logger.log("解决方案--" + DebugInfo.solutionHint);
            AppUtils.log("priviteSocial", error.getMessage());
        } else {
            Logger.log("解决方案--" + DebugInfo.solutionHint);
        }
        // A null error is logged with the hint but never reported, since the fail report carries
        // the error's message.
        if (AppUtils.getContext() != null && error != null) {
            AuthEventReporter.report(AppUtils.getContext(), platform, "fail", error.getMessage(), eventTag, null);
        }
    }
}
