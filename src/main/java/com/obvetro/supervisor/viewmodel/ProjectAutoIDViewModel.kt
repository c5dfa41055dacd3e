package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.repository.ProjectRepository
import com.obvetro.supervisor.model.bean.ResponseJson
import kotlinx.coroutines.CoroutineScope

/**
 * 获取项目自动生成的编号
 */
class ProjectAutoIDViewModel : BaseViewModel() {
    /**
     * Created on first use, so the repository is only built once a fetch runs.
     */
    private val rep by lazy { ProjectRepository() }
    /**
     * resultBlock assigns its nullable argument unchecked, so observers may receive null.
     */
    val projectAutoIDLiveData = MutableLiveData<String>()

    /** The names the QR screen uses. */
    @JvmName("projectAutoIdLiveDataOf")
    fun getProjectAutoIdLiveData() = projectAutoIDLiveData

    /**
     * Same as getProjectAutoID.
     */
    fun fetchProjectAutoId(projectUuid: String) = getProjectAutoID(projectUuid)

    /** launch as this view model calls it: block gives the repository's result itself. */
    @JvmName("launchResult")
    private fun <T> launch(block: suspend CoroutineScope.() -> T?, resultBlock: suspend CoroutineScope.(T?) -> Unit): Unit =
        launch("", { ResponseJson(1, result = block()) }, resultBlock)

    fun getProjectAutoID(projectUuid: String) {
        // T is String here, so block returns the repository's String and resultBlock gets it back.
        launch<String>(
            block = {
                rep.getProjectAutoId(projectUuid)
            },
            resultBlock = {
                projectAutoIDLiveData.value = it
            })
    }
}
