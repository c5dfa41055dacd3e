package app.util

import e.s.a.j_2
import e.s.a.v

object MoShiUtils {

    /**
     * Built once on first use and shared, so every getMoShiAdapter call uses the same instance.
     */
    @JvmStatic
    val moShiBuilder: v by lazy {
        v(v.a())
    }

    @JvmStatic
    fun <T> getMoShiAdapter(clazz:Class<T>): j_2<T> {
        return moShiBuilder.a(clazz)
    }

}
