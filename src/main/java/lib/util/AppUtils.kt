/*
 * Reflection helpers: a class's JVM binary name used as a key, and Moshi-built parameterized types
 * for generic adapters.
 */
package lib.util

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass

object AppUtils {

    /**
     * A stable name per class, e.g. the SharedPreferences file of a settings object: its
     * qualified name.
     */
    fun classNameKey(kClass: KClass<*>): String = kClass.java.name

    /** A generic type such as List<String>, for Moshi adapters. */
    fun getParameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType =
        Types.newParameterizedType(rawType, *typeArguments)
}
