/*
 * Delegated property that keeps one value in the private SharedPreferences file named by spName,
 * which is opened lazily on first access. Reads choose the getter from the runtime type of
 * defaultValue, while writes choose the putter from the type of the value being assigned. Only
 * Long, Int, Boolean, String and Float are handled.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceProperty<T>(
        private val context: Context,
        private val key: String,
        private val defaultValue: T,
        private val spName: String = "defaultSPConfig"
) : ReadWriteProperty<Any?, T> {
    /**
     * Sp实例化对象.
     */
    private val sp: SharedPreferences by lazy { context.getSharedPreferences(spName, Context.MODE_PRIVATE) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val name = findProperName(property)
        // Because the branch follows defaultValue, a null default falls to else and throws, even
        // for a String property.
        val res: Any? = when (defaultValue) {
            is Long -> sp.getLong(name, defaultValue)
            is Int -> sp.getInt(name, defaultValue)
            is Boolean -> sp.getBoolean(name, defaultValue)
            is String -> sp.getString(name, defaultValue)
            is Float -> sp.getFloat(name, defaultValue)
            else -> throw IllegalArgumentException("Unsupportedz type.")
        }
        // Unchecked cast: T is trusted to match the type of defaultValue.
        return res as T
    }

    /**
     * key为空时使用属性名
     */
    private fun findProperName(property: KProperty<*>) = if (key.isEmpty()) property.name else key

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val name = findProperName(property)
        // Each write opens its own editor and saves asynchronously with apply. A null value
        // throws, so this delegate cannot clear a key.
        when (value) {
            is Long -> sp.edit().putLong(name, value).apply()
            is Int -> sp.edit().putInt(name, value).apply()
            is Boolean -> sp.edit().putBoolean(name, value).apply()
            is String -> sp.edit().putString(name, value).apply()
            is Float -> sp.edit().putFloat(name, value).apply()
            else -> throw IllegalArgumentException("Unsupported type.")
        }
    }
}
