package app.util

import com.squareup.moshi.JsonAdapter as j_2
import com.squareup.moshi.Moshi as v
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

object MoShiUtils {

    /** The object itself, for callers that write MoShiUtils.instance. */
    val instance get() = this

    /**
     * Built once on first use and shared, so every getMoShiAdapter call uses the same instance.
     */
    @JvmStatic
    val moShiBuilder: v by lazy {
        v.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    @JvmStatic
    fun <T> getMoShiAdapter(clazz:Class<T>): j_2<T> {
        return moShiBuilder.adapter(clazz)
    }

    /** [getMoShiAdapter] and [moShiBuilder] under the names other callers use. */
    fun <T> adapter(clazz: Class<T>): j_2<T> = getMoShiAdapter(clazz)

    @JvmName("moShi")
    fun getMoShiBuilder(): v = moShiBuilder

    /**
     * Adapter for a JSON array of T.
     */
    inline fun <reified T> getMoshiAdapter(): j_2<List<T>> =
        moShiBuilder.adapter(Types.newParameterizedType(List::class.java, T::class.java))

}

/** Adapter for a generic [type] (e.g. from AppUtils.getParameterizedType). */
fun v.getMoShiAdapter(type: Type): j_2<Any> = adapter(type)
