/*
 * Searches for a project by its number and asks to join it, both through ProjectRepository via the
 * inherited launch helper. Search results go to mProjectDetail; a successful join posts an empty
 * string to mJoinProjectResult as a bare signal.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.ProjectSearchResult
import com.obvetro.supervisor.model.repository.ProjectRepository

class SearchProjectByNumberViewModel : BaseViewModel() {
    internal val repository by lazy { ProjectRepository() }

    val mProjectDetail = MutableLiveData<ProjectSearchResult>()

    val mJoinProjectResult = MutableLiveData<String>()

    // type is accepted from callers but does not affect the request
    fun joinProjectApply(projectId: String, type: Int = 1) {
        launch(block = { repository.joinProjectApply(projectId) }) {
            mJoinProjectResult.postValue("")
        }
    }

    fun searchProjectByNumber(projectNumber: String) {
        // Unlike the join call, this passes TAG_SEARCH to launch and forwards the repository
        // result unchanged.
        return launch(TAG_SEARCH,
                        { repository.searchProjectByNumber(projectNumber) },
                        { result -> mProjectDetail.postValue(result) })
    }

    companion object {
        private const val TAG_SEARCH = "TAG_SEARCH"
    }

}
