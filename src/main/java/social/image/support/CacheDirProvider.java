package social.image.support;

import android.content.Context;

import core.util.AppUtils;
import social.common.Logger;

import java.io.ByteArrayOutputStream;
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
            instance = new CacheDirProvider();
        }
        return instance;
    }

    /**
     * A new empty file; each call gives another one.
     */
    public File createFile() throws IOException {
        Context context = AppUtils.getContext();
        return File.createTempFile("share_", ".tmp", context != null ? context.getCacheDir() : null);
    }

    /**
     * The whole file, or null when it can't be read.
     */
    public byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.logThrowable(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
