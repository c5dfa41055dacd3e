/*
 * Loads a project's members and its check project, and publishes the results through LiveData.
 * getMemberList always fetches members, and for project types 0 and 1 it also starts an
 * apply-number request. getCheckProject fetches projects and passes any non-null result to
 * ProjectCache. It then reads the check project back from shared preferences as JSON.
 */
package com.obvetro.supervisor.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.AppContextWrapper
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.model.bean.MyProjectList
import app.cache.ProjectCache
import app.config.MemberRepository
import com.obvetro.supervisor.model.repository.ProjectRepository
import app.util.MoShiUtils
import app.supervisor.task.ApplyNumberRequest
import app.supervisor.task.ApplyNumberUpdater

class MemberMainViewModel : BaseViewModel() {

    companion object

    private val rep by lazy {
        MemberRepository()
    }

    internal val projectRep by lazy {
        ProjectRepository()
    }

    /**
     * 当前检查项目
     */
    val mCheckProject = MutableLiveData<MyProjectList>()

    /**
     * 人员列表
     */
    val mMemberList = MutableLiveData<List<MemberListItem>?>()

    /**
     * 劳务申报人数
     */
    val mApplyNumber = MutableLiveData<Int>()

    fun getMemberList(project: MyProjectList) {
        // 劳务申报数量
        if (project.type == 0 || project.type == 1) {
            // Only runs for types 0 and 1. The updater is built from this ViewModel and receives
            // the request's result.
            launchNotNotify(
                { ApplyNumberRequest(this@MemberMainViewModel, project.projectUuid) },
                { ApplyNumberUpdater(this@MemberMainViewModel, it) }
            )
        }

        // 班组列表
        launch("TAG_GET_MEMBER", { rep.getMembers(project.projectUuid, "") }, {
            mMemberList.value = it
        })
    }

    fun getCheckProject() {
        launch("TAG_GET_CHECK_PROJECT", { projectRep.getProjects("") }, {
            // A null result skips caching, but the preference is still read below.
            it?.let { ProjectCache.selectCheckProject(it) }
            val sp = AppContextWrapper.instance.getSharedPreferences(
                "CheckProject",
                Context.MODE_PRIVATE
            )
            val project = sp.getString("CheckProject", "") ?: ""
            // A missing or blank preference posts null. Otherwise Moshi parses the JSON, which may
            // itself yield null.
            mCheckProject.value = if (project.isBlank()) {
                null
            } else {
                MoShiUtils.getMoShiAdapter(MyProjectList::class.java)
                    .fromJson(
                        project
                    )
            }

        })
    }

    /**
     * This has no tag and no apply-number request. It writes the same mMemberList as
     * getMemberList, so whichever call finishes last wins.
     */
    fun getMemberListByProject(projectUUid: String, name: String = "") {
        launch(block = { rep.getMembers(projectUUid, name) }, success = {
            mMemberList.value = it
        })
    }

}
