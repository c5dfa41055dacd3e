package lib.util

import kotlin.reflect.KClass

object AppUtils {

    /**
     * A stable name per class, e.g. the SharedPreferences file of a settings object: its
     * qualified name.
     */
    fun classNameKey(kClass: KClass<*>): String = kClass.java.name
}
