/*
 * Runnable that hands an auth start event to a listener: run() calls onStart on the stored
 * listener with the stored platform, on whichever thread executes it.
 */
package social.auth.listener;

import com.umeng.socialize.UMAuthListener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class AuthStartNotifier implements Runnable {
    public final UMAuthListener listener;
    public final SHARE_MEDIA platform;

    public AuthStartNotifier(AuthCallbackRegistry owner, UMAuthListener listener, SHARE_MEDIA platform) {
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void run() {
        this.listener.onStart(this.platform);
    }
}
