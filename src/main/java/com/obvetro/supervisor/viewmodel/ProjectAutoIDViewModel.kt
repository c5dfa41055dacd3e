package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.repository.ProjectRepository

/**
 * 获取项目自动生成的编号
 */
class ProjectAutoIDViewModel : BaseViewModel() {
    /**
     * Built on first use, so no repository exists until an ID is requested.
     */
    private val rep by lazy { ProjectRepository() }
    /**
     * Each value passed to resultBlock replaces the previous ID.
     */
    val projectAutoIDLiveData = MutableLiveData<String>()

    fun getProjectAutoID(projectUuid: String) {
        launch<String>(
            block = {
                rep.getProjectAutoId(projectUuid)
            },
            resultBlock = {
                projectAutoIDLiveData.value = it
            })
    }
}
