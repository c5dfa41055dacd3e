package social.auth.listener;

import com.umeng.socialize.UMAuthListener;

import social.platform.AuthPlatform;

import java.util.Map;

// Listener that ignores every auth callback.
public class EmptyAuthListener implements UMAuthListener {

    /**
     * Every callback is a no-op, and the owner argument is not kept, so nothing is reported or
     * forwarded.
     */
    public EmptyAuthListener(AuthCallbackRegistry owner) {
    }

    @Override
    public void onStart(AuthPlatform platform) {
    }

    @Override
    public void onComplete(AuthPlatform platform, int action, Map<String, String> extras) {
    }

    @Override
    public void onCancel(AuthPlatform platform, int action) {
    }

    @Override
    public void onError(AuthPlatform platform, int action, Throwable error) {
    }
}
