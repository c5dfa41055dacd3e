/*
 * Loads job lists and assigns a job to a member through a lazily built MemberRepository. Results
 * go into two LiveData fields, which the Java screen reads through renamed getters.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.JobItem
import app.config.MemberRepository

class JobViewModel : BaseViewModel() {

    /**
     * Kotlin's lazy runs the factory once, on first access, so each view model holds a single
     * repository.
     */
    private val repDelegate: Lazy<MemberRepository> = lazy(JobRepositoryFactory)

    val mJobListLiveData = MutableLiveData<List<JobItem>>()

    val mJobSetLiveData = MutableLiveData<String>()

    fun setMemberJob(memberUuid: String, jobName: String) {
        launch({
            repDelegate.value.setMemberJob(memberUuid, jobName)
        }, {
            mJobSetLiveData.setValue("")
        })
    }

    fun getJobList(searchKey: String) {
        launch("TAG_GET_LIST", {
            repDelegate.value.getJobList(searchKey)
        }, {
            mJobListLiveData.setValue(it)
        })
    }

    /** The Java getter forms the job screen calls. */
    @JvmName("mJobListLiveDataOf")
    fun getMJobListLiveData() = mJobListLiveData

    /**
     * Kotlin already generates getMJobSetLiveData for the property, so without the rename the two
     * JVM signatures would clash.
     */
    @JvmName("mJobSetLiveDataOf")
    fun getMJobSetLiveData() = mJobSetLiveData

    companion object {}

}
