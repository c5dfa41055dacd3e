/*
 * Loads project lists from ProjectRepository and sends follow and unfollow updates, publishing
 * each result through LiveData that screens can observe. Every request runs through
 * BaseViewModel.launch with a block and a success callback. Lists fetched with type 1 also keep
 * ProjectCache's selected project valid. They do this by comparing the list with the project
 * stored as JSON in shared preferences.
 */
package com.obvetro.supervisor.ui.project

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.AppContextWrapper
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.FollowProject
import app.cache.AccountCache
import app.cache.ProjectCache
import com.obvetro.supervisor.model.repository.ProjectRepository
import app.util.MoShiUtils

class FollowProjectViewModel :BaseViewModel() {

    companion object{
        /**
         * Tag passed to launch for list loads; the follow and unfollow calls pass no tag.
         */
        const val TAG_GET_LIST="TAG_GET_LIST"
    }

    private val repository by lazy { ProjectRepository() }
    val projectList = MutableLiveData<List<FollowProject>>()

    /**
     * Only type 1 results update the cached followed project.
     */
    fun getFollowProject(type:Int,searchKey:String="") {
        launch(TAG_GET_LIST,{
            repository.getFollowProjectList(
                type,
                AccountCache.getAccountUuid2(),
                searchKey
            )
        },{
            list->
            projectList.setValue(list)
            if (type==1){
                saveCacheFollowProject(list)
            }
        })
    }

    val followProjectLiveData = MutableLiveData<String>()
    /**
     * Sends state 1 for the given uuids; success posts an empty string, so observers only learn
     * that the call finished.
     */
    fun follow(uuids:String){
        launch(block = {
            repository.updateFollowState(uuids,1)
        },success = {
            followProjectLiveData.setValue("")
        })
    }

    val unFollowProjectLiveData = MutableLiveData<String>()
    /**
     * Sends state 2 and posts the uuid back, so the observer can tell which project changed.
     */
    fun unfollow(uuid:String){
        launch(block = {
            repository.updateFollowState(uuid,2)
        },success = {
            unFollowProjectLiveData.setValue(uuid)
        })
    }

    // Re-selects the cached project when the previously checked one is missing from the list
    fun saveCacheFollowProject(followProjectList: List<FollowProject>?) {
        // Nothing is saved for a null or empty list, so the cache keeps whatever it held.
        if (followProjectList.isNullOrEmpty()) {
            return
        }

        val followProjectString = AppContextWrapper.instance.let {
            it.getSharedPreferences("checkFollowProject", Context.MODE_PRIVATE).getString(
                "checkFollowProject",
                ""
            ) ?: ""
        }
        // A blank stored string skips parsing and counts as no previous choice.
        val oldFollowProject =

                if (followProjectString.isBlank()) null else MoShiUtils.getMoShiAdapter(
                    FollowProject::class.java
                )
                    .fromJson(followProjectString)

        // With no previous choice, the first project becomes the cached one; for example, the list
        // [A, B] saves A.
        if (null == oldFollowProject) {
            ProjectCache.saveFollowProject(followProjectList[0])
            return
        }

        val filterList = followProjectList?.filter {
            it.projectUuid == oldFollowProject.projectUuid
        }
        // The previous choice is kept if it is still in the list: stored B with list [A, B] leaves
        // the cache as it is, while stored C saves A.
        if (null == filterList || filterList.isEmpty()) {
            ProjectCache.saveFollowProject(followProjectList[0])
        }

    }
}
