/*
 * Wraps the workbench service calls for a three-level hierarchy of assessment entries: top-level
 * types and second-level items keyed by project, and child entries keyed by a parent uuid. Each
 * suspend method passes its arguments, in the same order, to the matching service call on
 * ApiServices.instance and returns the ResponseJson unchanged. Nothing is cached or checked here,
 * so callers run these in a coroutine, inspect the response themselves and handle any exception
 * the call throws.
 */
package app.config

import e.h.a.l.a.repo.ApiServices
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.ResponseJson

class WorkBenchRepository : BaseRepository(){
    //一级考核项目
    suspend fun getExamineTypeList(projectUuid:String): ResponseJson<MutableList<ExamineItem>> {
        // The service is looked up on every call rather than stored in a field.
        return ApiServices.instance.getWorkBenchService().getProjectCheckTypeList(projectUuid)
    }
    suspend fun addExamineType(projectUuid:String,name:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().addProjectCheckType(projectUuid,name)
    }
    suspend fun editExamineType(uuid:String,name:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().updateProjectCheckType(uuid,name)
    }
    suspend fun deleteExamineType(uuid:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().deleteProjectCheckType(uuid)
    }
    /**
     * Resets only the top-level types of the project; second-level items have their own reset
     * below.
     */
    suspend fun resetExamineType(projectUuid:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().resetCheckTypes(projectUuid)
    }

    //二级考核项
    suspend fun getExamineItemList(projectUuid:String): ResponseJson<MutableList<ExamineItem>> {
        return ApiServices.instance.getWorkBenchService().getCheckItemList(projectUuid)
    }
    /**
     * Arguments go to updateCheckItem in this exact order, so swapping the two uuids would target
     * the wrong record.
     */
    suspend fun editExamineItem(projectUuid:String,itemUuid:String,itemName:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().updateCheckItem(projectUuid,itemUuid,itemName)
    }
    suspend fun addExamineItem(projectUuid:String,itemName:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().addCheckItem(projectUuid,itemName)
    }
    suspend fun delExamineItem(itemUuid:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().deleteCheckItem(itemUuid)
    }
    /**
     * Calls resetCheckItems, not resetCheckTypes, so it affects second-level items only.
     */
    suspend fun reset(projectUuid:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().resetCheckItems(projectUuid)
    }
    //第三级考核项目
    suspend fun getExamineChildItemList(parentUuid:String): ResponseJson<MutableList<ExamineChildItem>> {
        return ApiServices.instance.getWorkBenchService().getSonCategoryList(parentUuid)
    }
    /**
     * Creation needs both the project and the parent uuid, while edit takes only the parent and
     * delete only the entry's own uuid.
     */
    suspend fun addExamineChildItem(projectUuid:String,parentUuid:String,itemName:String,itemContent:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().addSonCategory(projectUuid,parentUuid,itemName,itemContent)
    }
    suspend fun editExamineChildItem(parentUuid:String,itemUuid:String,itemName:String,itemContent:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().updateSonCategory(parentUuid,itemUuid,itemName,itemContent)
    }
    suspend fun delExamineChildItem(uuid:String): ResponseJson<String> {
        return ApiServices.instance.getWorkBenchService().deleteSonCategory(uuid)
    }
}
