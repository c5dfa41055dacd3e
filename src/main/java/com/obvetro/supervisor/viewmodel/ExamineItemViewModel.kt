/*
 * Keeps a project's check-item list and four completion signals. Each action runs a repository
 * call through the base class's launch, and its success callback posts the list or an empty string
 * to the matching LiveData for screens to observe.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.ExamineItem
import app.config.WorkBenchRepository

/**
 * 检查项
 */
class ExamineItemViewModel : BaseViewModel() {

    /**
     * The repository is built on first use, not when the view model is created.
     */
    private val repositoryLazy: Lazy<WorkBenchRepository> = lazy { WorkBenchRepository() }
    private val repository: WorkBenchRepository
        get() = repositoryLazy.value

    val mExamineItemListLiveData = MutableLiveData<MutableList<ExamineItem>>()
    /**
     * These four carry an empty string only as a completion signal, so observers react to the
     * assignment and not to the content.
     */
    val mExamineItemResetLiveData = MutableLiveData<String>()
    val mExamineItemDelLiveData = MutableLiveData<String>()
    val mExamineItemEditLiveData = MutableLiveData<String>()
    val mExamineItemADDLiveData = MutableLiveData<String>()

    /** The names the check-item screens use. */
    val examineItemListLiveData get() = mExamineItemListLiveData
    /**
     * Each alias returns the same LiveData object as its m-prefixed field.
     */
    val delLiveData get() = mExamineItemDelLiveData
    val resetLiveData get() = mExamineItemResetLiveData
    val editLiveData get() = mExamineItemEditLiveData
    val addLiveData get() = mExamineItemADDLiveData

    /**
     * Renamed on the JVM so it does not clash with the getter of examineItemListLiveData, which
     * has the same signature.
     */
    @JvmName("examineItemListLiveDataOf")
    fun getExamineItemListLiveData() = mExamineItemListLiveData

    fun delExamineItem(itemUuid: String) {
        launch(block = { repository.delExamineItem(itemUuid) }, success = {
            mExamineItemDelLiveData.value = ""
        })
    }

    fun addExamineItem(projectUuid: String, itemName: String) {
        launch(block = { repository.addExamineItem(projectUuid, itemName) }, success = {
            mExamineItemADDLiveData.value = ""
        })
    }

    fun getExamineItemList(projectUuid: String) {
        launch("TAG_GET_LIST", { repository.getExamineItemList(projectUuid) }, {
            // Replaces the whole list on each load.
            mExamineItemListLiveData.value = it
        })
    }

    fun reset(projectUuid: String) {
        launch(block = { repository.reset(projectUuid) }, success = {
            mExamineItemResetLiveData.value = ""
        })
    }

    fun editExamineItem(projectUuid: String, itemUuid: String, itemName: String) {
        launch(block = { repository.editExamineItem(projectUuid, itemUuid, itemName) }, success = {
            mExamineItemEditLiveData.value = ""
        })
    }

    companion object
}
