/*
 * Saves one TaskCacheEntity as MoShiUtils JSON under "TaskCacheEntity" in the same-named
 * preferences, writing an empty string for null; instance just returns the object.
 */
package app.cache

import android.content.Context
import app.base.AppContext
import app.util.MoShiUtils
import com.obvetro.supervisor.entity.TaskCacheEntity

object TaskCache {

    /** The callers' form TaskCacheManager.instance. */
    val instance get() = this

    fun saveTaskCache(taskCacheEntity: TaskCacheEntity?) {
        val jsonStr = if (taskCacheEntity == null) "" else MoShiUtils.adapter(TaskCacheEntity::class.java).toJson(taskCacheEntity) ?: ""
        val sp = AppContext.getSharedPreferences("TaskCacheEntity", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("TaskCacheEntity", jsonStr)
        editor.apply()
    }
}
