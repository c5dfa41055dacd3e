/*
 * Drives the project screens: each action runs a ProjectRepository call through BaseViewModel's
 * launch helpers and, on success, posts to one of four LiveData fields. Search and join post the
 * repository's result, and exit posts the uuid it was given. The full list is posted and, when it
 * is non-empty, also goes to ProjectCache.selectCheckProject. initMyProject uses the non-notifying
 * path and only updates the cache, leaving mProjectList unchanged.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.model.bean.ProjectSearchResult
import app.cache.ProjectCache
import com.obvetro.supervisor.model.repository.ProjectRepository
import app.common.util.Otherwise
import app.common.util.ValueHolder
import com.obvetro.supervisor.model.bean.ResponseJson
import kotlinx.coroutines.CoroutineScope

open class MyProjectViewModel : BaseViewModel() {

    /**
     * Created on first use, so a view model that never calls an action builds no repository.
     */
    private val repository by lazy { ProjectRepository() }

    val mProjectList = MutableLiveData<List<MyProjectList>?>()

    val mFindProject = MutableLiveData<ProjectSearchResult?>()

    val mJoinProject = MutableLiveData<String>()

    val mExitProject = MutableLiveData<String>()

    /** The names the project screens use. */
    val projectList get() = mProjectList
    val findResult get() = mFindProject
    val joinResult get() = mJoinProject
    val exitResult get() = mExitProject

    /**
     * Runs the same request as findProjectByNumber and posts to the same mFindProject.
     */
    fun searchProject(projectNumber: String) = findProjectByNumber(projectNumber)

    fun joinProject(projectNumber: String) = joinProjectApply(projectNumber)

    /**
     * launch and launchNotNotify as this view model calls them: api gives the repository's result
     * itself, and a failed answer arrives as the repository's exception.
     */
    @JvmName("launchApi")
    private fun <T> launch(api: suspend CoroutineScope.() -> T?, tag: String, onSuccess: suspend CoroutineScope.(T?) -> Unit): Unit =
        launch(tag, { ResponseJson(1, result = api()) }, onSuccess)

    /**
     * Wraps the result the same way but takes no tag and goes through launchNotNotify;
     * initMyProject is its only caller here.
     */
    @JvmName("launchNotNotifyApi")
    private fun <T> launchNotNotify(api: suspend CoroutineScope.() -> T?, onSuccess: suspend CoroutineScope.(T?) -> Unit): Unit =
        launchNotNotify(dataBlock = { ResponseJson(1, result = api()) }, successBlock = onSuccess)

    /**
     * Posts the uuid passed in, not the repository's result, so observers learn which project was
     * left.
     */
    fun exitProject(uuid: String) = launch(
        api = { repository.exitProject(uuid) },
        tag = "TAG_EXT_PROJECT",
        onSuccess = { mExitProject.value = uuid }
    )

    fun findProjectByNumber(projectNumber: String) = launch(
        api = { repository.findProject(projectNumber) },
        tag = "TAG_FIND_PROJECT",
        onSuccess = {
            mFindProject.value = it
        }
    )

    fun getMyProjectListAll(key: String = "") {
        launch(tag = "TAG_GET_ALL", api = {
            repository.getMyProjectList(key)
        }, onSuccess = {
            mProjectList.value = it
            if (it.isNullOrEmpty()) {
                // A null or empty list yields Otherwise and skips ProjectCache, but mProjectList
                // still receives that null or empty value.
                Otherwise
            } else {
                // it!! cannot throw here, because a null or empty list took the other branch.
                ValueHolder(ProjectCache.selectCheckProject(it!!))
            }
        })
    }

    fun initMyProject() = launchNotNotify(
        api = {
            repository.getMyProjectList("")
        }, onSuccess = { list ->
            if (list.isNullOrEmpty()) {
                Otherwise
            } else {
                ValueHolder(ProjectCache.selectCheckProject(list!!))
            }
        })

    /**
     * appId is fixed at 2, and mJoinProject receives whatever String the repository returns.
     */
    fun joinProjectApply(projectNumber: String) =
        launch(
            tag = "TAG_JOIN",
            api = { repository.joinProject(projectNumber, appId = 2) },
            onSuccess = {
                mJoinProject.value = it
            }
        )

    companion object

}
