/*
 * Looks up resource ids at runtime by type and name through Resources.getIdentifier, and fails
 * loudly when a name does not exist. A lazily created singleton keeps the application context, so
 * getLayoutId can find layouts without the caller passing a context.
 */
package app.async;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import social.common.DebugInfo;
import social.common.LogTag;

import java.util.HashMap;

public final class ResourceHelper {

    public Context context = null;
    public static String packageName = "";
    public static ResourceHelper instance = null;

    public ResourceHelper(Context context) {
        new HashMap<>();
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; every later call
     * ignores its context argument and returns that first instance.
     */
    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper(context);
        }
        return instance;
    }

    public int getLayoutId(String name) {
        return getIdentifier(context, "layout", name);
    }


    public static int getIdentifier(Context context, String type, String name) {
        Resources res = context.getResources();
        // The package name is cached statically after the first lookup, so later calls with
        // another context still search that first package.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        int id = res.getIdentifier(name, type, packageName);
        // getIdentifier returns 0 when nothing matches, so a missing resource becomes a
        // RuntimeException naming the package, type and name instead of an unusable id.
        if (id <= 0) {
            throw new RuntimeException(LogTag.formatMessage("缺少资源文件:packageName=" + packageName + "\n type=" + type + "\n name=" + name + "请去sdk下载包中拷贝", DebugInfo.missingResource));

        }
        return id;
    }


}
