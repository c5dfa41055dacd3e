/*
 * Immutable key and name pair, both defaulting to empty strings.
 */
package app.event

import com.obvetro.supervisor.model.bean.BaseBean

data class OnTaskSearchKey(
        val key: String = "",
        val name: String = ""
) : BaseBean()
