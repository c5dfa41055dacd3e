/*
 * init() fills the static context once from the running Application, and setAppContext overwrites
 * it at any time; readers such as the temp-file helper must cope with null. readUrl opens the
 * connection and hands the stream to readAll.
 */
package core.util;

import android.content.Context;
import android.util.Log;

import lib.ext.AppInstanceKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The application context of the share and sign-in code, with its logging and URL helpers.
 */
public class AppUtils {
    private static Context context;

    /**
     * Takes the running application as the context when none is stored yet.
     */
    public static synchronized void init() {
        // INSTANCE is read from Java as a plain static field, so before the Application assigns it
        // the value is null instead of an exception; a context that is already stored is kept.
        if (context == null && AppInstanceKt.INSTANCE != null) {
            context = AppInstanceKt.INSTANCE.getApplicationContext();
        }
    }

    /**
     * Null until init() or setAppContext has stored one.
     */
    public static Context getContext() {
        return context;
    }

    public static synchronized void setAppContext(Context appContext) {
        context = appContext;
    }

    public static void log(String tag, String message) {
        // Logs at error level; String.valueOf gives "null" for a null message.
        Log.e(tag, String.valueOf(message));
    }

    /**
     * The data behind the URL text (an image to share), or null when it can't be read. Blocks:
     * call it off the main thread.
     */
    public static byte[] readUrl(String text) {
        try (InputStream in = new URL(text).openStream()) {
            return readAll(in);
        } catch (IOException | RuntimeException e) {
            log("AppUtils", e.toString());
            return null;
        }
    }

    /**
     * Everything the stream holds.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream, so the loop blocks until the source is exhausted;
        // each write copies only the count actually read.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
