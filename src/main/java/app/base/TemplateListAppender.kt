/*
 * Stamps each new template with label 303, then appends them all to the list given at
 * construction.
 */
package app.base

import com.obvetro.supervisor.model.bean.TemplateItemBean

/**
 * 给新模板设置标签后追加到列表
 */
class TemplateListAppender(
        private val templateList: MutableList<TemplateItemBean>
) {
    operator fun invoke(newTemplates: Collection<TemplateItemBean>){
        newTemplates.forEach { it.label = 303 }
        templateList.addAll(newTemplates)
    }
}
