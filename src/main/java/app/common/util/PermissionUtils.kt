/*
 * Navigation and permission helpers written as Context and Activity extensions.
 * finishOtherActivities either starts MainActivity or prunes the ActivityStack around it, and
 * routeToStartScreen picks the first screen from the cached token and the first-start flag. Other
 * helpers cover denied permissions, hiding the soft keyboard and checking the shared PERMISSIONS
 * array through EasyPermissions. The PermissionUtils object only forwards to those extensions,
 * giving Java-style static entry points.
 */
package app.common.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.base.ActivityStack
import app.cache.AccountCache
import app.cache.AppSettings
import com.obvetro.supervisor.ui.GuideActivity
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.user.LoginActivity
import org.jetbrains.anko.internals.AnkoInternals
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 1. 结束主页、我的项目页以外所有页面(finishMainActivity为true时只保留主页)
 * 2. 如果没有主页则启动主页
 */
fun Context.finishOtherActivities(finishMainActivity:Boolean = false) {
    // Activities are finished only when MainActivity is already on the stack; otherwise it is
    // started and nothing is closed.
    if (ActivityStack.getInstance().findActivity(MainActivity::class.java) == null) {
        AnkoInternals.internalStartActivity(this, MainActivity::class.java, arrayOf())
    } else {
        if (finishMainActivity){
            // A null or empty activities list becomes a no-op through takeIf and the safe calls.
            ActivityStack.activities?.takeIf {
                it.isNotEmpty()
            }?.forEach {
                // This is an exact class match, so a subclass of MainActivity would still be
                // finished.
                if ( it.javaClass != MainActivity::class.java){
                    it.finish()
                }
            }
        }else{
            ActivityStack.activities?.takeIf {
                it.isNotEmpty()
            }?.forEach {
                // Both MainActivity and MyProjectActivity survive; every other activity on the
                // stack is finished.
                if (it.javaClass !in listOf<Class<*>>(MainActivity::class.java, MyProjectActivity::class.java)) {
                    it.finish()
                }
            }
        }

    }
}

/**
 * 跳转到启动页
 */
fun Activity.routeToStartScreen() {
    // A token that is empty or only whitespace counts as logged out. In that case a first start
    // goes to GuideActivity and any later start goes to LoginActivity.
    if (AccountCache.getToken().isBlank()) {
        //若未登录则进入引导页或登录页
        if (AppSettings.getFirstStartApp()) {
            AnkoInternals.internalStartActivity(this, GuideActivity::class.java, arrayOf())
        } else {
            AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
        }
    } else {
        AnkoInternals.internalStartActivity(this, MainActivity::class.java, arrayOf())
    }
}

/**
 * 用户拒绝授权的弹窗
 */
fun Activity.showPermissionDeniedDialog() {
    // EasyPermissions' AppSettingsDialog offers to open the app's system settings page, where the
    // denied permissions can be granted by hand.
    AppSettingsDialog.Builder(this).run {
        setTitle("您已拒绝授权")
        setRationale("您已经拒绝了APP的授权请求,请进入系统设置手动打开权限")
        build().show()
    }
}
/**
 * 隐藏键盘
 */
fun Context.hideKeyboard(view: EditText) {
    // Exceptions, such as a failed service cast, are printed and swallowed instead of reaching the
    // caller.
    try {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 应用需要授权的权限
 */
@JvmField
val PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_COARSE_LOCATION ///位置信息
)
/**
 * 判断权限
 */
fun Context.hasPermissions(): Boolean = EasyPermissions.hasPermissions(this, *PERMISSIONS)

/**
 * 上面各方法的静态调用形式
 */
object PermissionUtils {
    // @JvmField exposes the same array instance as a static field to Java callers.
    @JvmField
    val PERMISSIONS = app.common.util.PERMISSIONS

    fun hasPermissions(context: Context) = context.hasPermissions()

    fun routeToStartScreen(activity: Activity) = activity.routeToStartScreen()

    fun showPermissionDeniedDialog(activity: Activity) = activity.showPermissionDeniedDialog()

    fun hideKeyboard(context: Context, view: EditText) = context.hideKeyboard(view)
}
