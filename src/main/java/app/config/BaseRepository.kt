/*
 * Base for the repositories. Its data() extension turns a ResponseJson into either its result or a
 * thrown exception, so callers never inspect the code themselves.
 */
package app.config

import com.obvetro.supervisor.model.bean.ResponseJson
import e.h.a.l.a.net.ApiException
import e.h.a.l.a.net.ApiFailureException

/**
 * Open so the repositories can extend it. data() is for the calls whose callers take the result
 * itself instead of the ResponseJson.
 */
open class BaseRepository {

    /**
     * The result of a code 1 answer. Code -99 throws ApiFailureException, any other code
     * ApiException with the answer's code and msg.
     */
    protected fun <T> ResponseJson<T>.data(): T? = when (code) {
        // Code 1 can still give null when the answer carries no result.
        1 -> result
        -99 -> throw ApiFailureException()
        else -> throw ApiException(code, msg)
    }
}
