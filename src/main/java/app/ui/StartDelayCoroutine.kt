/*
 * Waits one second, routes onward through PermissionUtils, then finishes; cancelling during the
 * wait skips both steps.
 */
package app.ui

import app.common.util.PermissionUtils
import com.obvetro.supervisor.ui.StartActivity
import kotlinx.coroutines.delay

internal suspend fun StartActivity.startDelayed() {
    delay(1000L)
    PermissionUtils.routeToStartScreen(this)
    finish()
}
