/*
 * No-op auth listener: all four callbacks have empty bodies, so passing it where a UMAuthListener
 * is required drops start, complete, cancel and error events. The registry constructor argument is
 * not stored.
 */
package social.auth.listener;

import com.umeng.socialize.UMAuthListener;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

// Listener that ignores every auth callback.
public class EmptyAuthListener implements UMAuthListener {

    public EmptyAuthListener(AuthCallbackRegistry owner) {
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> extras) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable error) {
    }
}
