/*
 * Pairs a required ExamineItem with an optional ExamineChildItem, null when absent; both mutable;
 * extends BaseBean.
 */
package app.event

import com.obvetro.supervisor.model.bean.BaseBean
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem

data class OnExamineItemSelect(
    var item: ExamineItem,
    var itemChild: ExamineChildItem? = null
) : BaseBean()
