/*
 * Lazily created singleton that makes temp files in the cache directory of the context AppUtils
 * holds, and reads files back whole through AppUtils.readAll.
 */
package social.image.support;

import android.content.Context;

import core.util.AppUtils;
import social.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Temporary image files in the app's cache directory (the JVM's temp directory before an app
 * context is known).
 */
public class CacheDirProvider {
    public static CacheDirProvider instance;

    public static synchronized CacheDirProvider getInstance() {
        if (instance == null) {
            // getInstance is synchronized, so two threads can't each create their own instance.
            instance = new CacheDirProvider();
        }
        return instance;
    }

    /**
     * A new empty file; each call gives another one.
     */
    public File createFile() throws IOException {
        Context context = AppUtils.getContext();
        // A null directory makes createTempFile fall back to java.io.tmpdir; each name gets a
        // generated middle part between "share_" and ".tmp".
        return File.createTempFile("share_", ".tmp", context != null ? context.getCacheDir() : null);
    }

    /**
     * The whole file, or null when it can't be read.
     */
    public byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return AppUtils.readAll(in);
        } catch (IOException e) {
            Logger.logThrowable(e);
            return null;
        }
    }
}
