package app.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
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
    val moShiBuilder: Moshi by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    @JvmStatic
    fun <T> getMoShiAdapter(clazz:Class<T>): JsonAdapter<T> {
        return moShiBuilder.adapter(clazz)
    }

    /** [getMoShiAdapter] and [moShiBuilder] under the names other callers use. */
    fun <T> adapter(clazz: Class<T>): JsonAdapter<T> = getMoShiAdapter(clazz)

    @JvmName("moShi")
    fun getMoShiBuilder(): Moshi = moShiBuilder

    /**
     * Adapter for a JSON array of T.
     */
    inline fun <reified T> getMoshiAdapter(): JsonAdapter<List<T>> =
        moShiBuilder.adapter(Types.newParameterizedType(List::class.java, T::class.java))

}

/** Adapter for a generic [type] (e.g. from AppUtils.getParameterizedType). */
fun Moshi.getMoShiAdapter(type: Type): JsonAdapter<Any> = adapter(type)
