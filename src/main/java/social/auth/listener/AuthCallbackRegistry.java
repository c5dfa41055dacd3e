/*
 * Per-instance map from request id to Umeng auth listener; lookups lock on the registry object.
 */
package social.auth.listener;

import com.umeng.socialize.UMAuthListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in listeners by request id; the auth listeners of this package look theirs up on each
 * callback.
 */
public class AuthCallbackRegistry {
    public final Map<Integer, UMAuthListener> listeners = new HashMap<>();

    /**
     * Null when no listener is registered under the id.
     */
    public synchronized UMAuthListener getListener(int requestId) {
        // Returns null when no listener is registered under the id.
        return listeners.get(requestId);
    }
}
