/*
 * Groups six search criteria, each a key and name pair; every criterion starts as an empty pair
 * and can be reassigned.
 */
package app.event

import com.obvetro.supervisor.model.bean.BaseBean

data class OnTaskSearch(
        var checkResult: OnTaskSearchKey = OnTaskSearchKey(),
        var abarbeitungStatus: OnTaskSearchKey = OnTaskSearchKey(),
        var grade: OnTaskSearchKey = OnTaskSearchKey(),
        var searchKey: OnTaskSearchKey = OnTaskSearchKey(),
        var checkType: OnTaskSearchKey = OnTaskSearchKey(),
        var checkItem: OnTaskSearchKey = OnTaskSearchKey()
) : BaseBean()
