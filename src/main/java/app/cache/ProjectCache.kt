/*
 * Stores the chosen project and a followed project as MoShiUtils JSON in SharedPreferences, each
 * file named like its key. Null is saved as an empty string, which getCheckedProject reads back as
 * null. selectCheckProject keeps the stored choice while it is still offered, else stores the
 * list's first entry.
 */
package app.cache

import android.content.Context
import app.base.AppContext
import app.util.MoShiUtils
import com.obvetro.supervisor.model.bean.FollowProject
import com.obvetro.supervisor.model.bean.MyProjectList

object ProjectCache {

    fun getCheckedProject(): MyProjectList? {
        val sp = AppContext.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
        val json = sp.getString("CheckProject", "") ?: ""
        return when {
            json.isNotBlank() -> MoShiUtils.adapter(MyProjectList::class.java).fromJson(json)
            else -> null
        }
    }

    /**
     * With stored uuid "p2" and a list [p1, p3], p1 is saved and returned; with an empty list, the
     * choice is cleared and null is returned.
     */
    fun selectCheckProject(projectList: List<MyProjectList>): MyProjectList? {
        if (getCheckedProject() == null) {
            saveCheckProject(projectList.getOrNull(0))
        } else {
            val checkProjectUuid: String = getCheckedProject()?.projectUuid ?: ""
            if (!projectList.any { it.projectUuid == checkProjectUuid }) {
                saveCheckProject(projectList.getOrNull(0))
            }
        }
        // The result is re-read from storage, so it is the decoded saved JSON, not the list
        // element itself.
        return getCheckedProject()
    }


    //选中的项目保存
    fun saveCheckProject(project: MyProjectList?) {
        // Saving null writes "" so the choice is cleared.
        val jsonStr = if (project == null) "" else MoShiUtils.adapter(MyProjectList::class.java).toJson(project) ?: ""
        val sp = AppContext.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("CheckProject", jsonStr)
        editor.apply()
    }

    //选中的项目保存
    fun saveFollowProject(followProject: FollowProject?) {
        val jsonStr = if (followProject == null) "" else MoShiUtils.adapter(FollowProject::class.java).toJson(followProject) ?: ""
        val sp = AppContext.getSharedPreferences("checkFollowProject", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("checkFollowProject", jsonStr)
        editor.apply()
    }
}
