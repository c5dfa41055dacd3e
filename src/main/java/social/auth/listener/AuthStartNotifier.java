package social.auth.listener;

import com.umeng.socialize.UMAuthListener;

import social.platform.AuthPlatform;

public class AuthStartNotifier implements Runnable {
    public final UMAuthListener listener;
    public final AuthPlatform platform;

    /**
     * The owner is not stored. The listener must be non-null because run() does not check it.
     */
    public AuthStartNotifier(AuthCallbackRegistry owner, UMAuthListener listener, AuthPlatform platform) {
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void run() {
        this.listener.onStart(this.platform);
    }
}
