/*
 * Assigns a member to a project and looks up a member by phone, each through the base class's
 * launch, which runs a repository call in its block and passes the result to a trailing lambda
 * that posts to LiveData.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MyInfo
import com.obvetro.supervisor.model.repository.MyRepository
import com.obvetro.supervisor.model.repository.ProjectRepository

class AssignedViewModel : BaseViewModel() {

    /**
     * Both repositories are created lazily, on first use.
     */
    private val projectRep: ProjectRepository by lazy { ProjectRepository() }
    private val myRep: MyRepository by lazy { MyRepository() }

    val memberInfoLiveData = MutableLiveData<MyInfo>()
    val assignedLiveData = MutableLiveData<String>()

    // On success observers receive an empty string
    fun assignedMember(projectUuid: String, phone: String, jobName: String) {
        launch(block = {
            projectRep.assignedMember(projectUuid, phone, jobName)
        }) {
            assignedLiveData.setValue("")
        }
    }

    fun searchMember(phone: String) {
        launch("TAG_SEARCH_MEMBER", {
            myRep.searchMember(phone)
        }) { info ->
            memberInfoLiveData.setValue(info)
        }
    }

    /** The names the invite screen uses. */
    val memberInfo get() = memberInfoLiveData
    /**
     * Both getters return the same LiveData objects, not copies, so the invite screen and other
     * observers share one stream of updates.
     */
    val inviteResult get() = assignedLiveData

    fun inviteMember(projectUuid: String, phone: String, jobName: String) = assignedMember(projectUuid, phone, jobName)

    companion object

}
