/*
 * Loads, creates and edits publicity records for a project through a lazily created repository,
 * and publishes each result to a LiveData the screens observe. Every public method hands its
 * repository call to the private launch overload. That overload wraps the returned value in a
 * ResponseJson with code 1 and passes it to the inherited launch. On success, the handler writes
 * the value into the matching LiveData.
 */
package com.obvetro.supervisor.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.model.bean.PublicityAddBean
import com.obvetro.supervisor.model.bean.PublicityDetailBean
import com.obvetro.supervisor.model.bean.PublicityListBean
import com.obvetro.supervisor.model.repository.PublicityRepository
import app.util.MoShiUtils
import com.obvetro.supervisor.model.bean.ResponseJson
import kotlinx.coroutines.CoroutineScope

class PublicityViewModel : UploadViewModel() {
    private val mutableDetailLiveData = MutableLiveData<PublicityDetailBean>()
    /**
     * The repository is built on the first getService call, not when the view model is
     * constructed.
     */
    private val serviceProvider = lazy { PublicityRepository() }
    /**
     * The public property is the same MutableLiveData object as the private one, so observers can
     * also set values on it.
     */
    val detailLiveData: MutableLiveData<PublicityDetailBean> = mutableDetailLiveData
    private val mutableListLiveData = MutableLiveData<List<PublicityListBean>>()
    private val mutableAddLiveData = MutableLiveData<PublicityAddBean>()
    val listLiveData: MutableLiveData<List<PublicityListBean>> = mutableListLiveData
    val addLiveData: MutableLiveData<PublicityAddBean> = mutableAddLiveData
    private val mutableEditLiveData = MutableLiveData<String>()
    val editLiveData: MutableLiveData<String> = mutableEditLiveData

    /** The names the add screen observes. */
    val addResult get() = addLiveData
    /**
     * Like addResult, these return the very same objects as detailLiveData and editLiveData.
     */
    val detailData get() = detailLiveData
    val editResult get() = editLiveData

    private fun getService() = serviceProvider.value

    /**
     * launch as this view model calls it: request gives the repository's result itself, and a
     * failed answer arrives as the repository's exception.
     */
    @JvmName("launchRequest")
    private fun <T> launch(request: suspend CoroutineScope.() -> T?, onSuccess: suspend CoroutineScope.(T?) -> Unit): Unit =
        launch("", { ResponseJson(1, result = request()) }, onSuccess)

    fun editPublicity(
        uuid: String,
        logoUrl: String,
        survey: String,
        custody: String,
        progressPics: List<String>,
        videoUrl: String
    ) {
        // An empty picture list is sent as an empty string rather than "[]"
        val picsStr = if (progressPics.isEmpty()) {
            ""
        } else {
            // Moshi writes the list as a JSON array, so ["a.jpg", "b.jpg"] is sent as one string.
            MoShiUtils.getMoShiAdapter(List::class.java).toJson(progressPics)
        }
        launch(request = {
            getService().editPublicity(uuid, logoUrl, survey, custody, picsStr, videoUrl)
        }, onSuccess = {
            mutableEditLiveData.value = ""
        })
    }

    fun getDetail(uuid: String) {
        launch(request = {
            getService().getDetail(uuid)
        }, onSuccess = { t ->
            mutableDetailLiveData.value = t
        })
    }

    fun getList(projectUuid: String) {
        launch(request = {
            getService().getList(projectUuid)
        }, onSuccess = { t ->
            mutableListLiveData.value = t
        })
    }

    fun addPublicity(
        projectUuid: String,
        logoUrl: String,
        survey: String,
        custody: String,
        progressPics: List<String>,
        videoUrl: String
    ) {
        val picsStr = if (progressPics.isEmpty()) {
            ""
        } else {
            MoShiUtils.getMoShiAdapter(List::class.java).toJson(progressPics)
        }
        // Logs the serialized picture JSON at error level before sending.
        Log.e(PublicityViewModel::class.java.simpleName, "json = $picsStr")
        launch(request = {
            getService().addPublicity(projectUuid, logoUrl, survey, custody, picsStr, videoUrl)
        }, onSuccess = { t ->
            mutableAddLiveData.value = t
        })
    }
}
