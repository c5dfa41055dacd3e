/*
 * Holds examine-type state for a screen: each public method hands a repository call to the
 * inherited launch helper, whose trailing lambda writes into one of five LiveData fields that
 * observers watch. The list call publishes the fetched items, while add, edit, delete and reset
 * publish only an empty string, so observers react to the emission itself rather than its content.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.ExamineItem
import app.config.WorkBenchRepository

class ExamineTypeViewModel :BaseViewModel() {

    /**
     * Created on first use, so a view model that never makes a call never builds a repository.
     */
    private val repository by lazy { WorkBenchRepository() }

    private val examineTypeListLiveData = MutableLiveData<List<ExamineItem>>()

    private val examineTypeAddLiveData = MutableLiveData<String>()

    private val examineTypeEditLiveData = MutableLiveData<String>()

    private val examineTypeDelLiveData = MutableLiveData<String>()

    private val examineTypeResetLiveData = MutableLiveData<String>()

    /**
     * Exposed as MutableLiveData, so outside code can also set values on these streams.
     */
    val mExamineTypeListLiveData: MutableLiveData<List<ExamineItem>>
        get() = examineTypeListLiveData

    val mExamineTypeAddLiveData: MutableLiveData<String>
        get() = examineTypeAddLiveData

    val mExamineTypeEditLiveData: MutableLiveData<String>
        get() = examineTypeEditLiveData

    val mExamineTypeDelLiveData: MutableLiveData<String>
        get() = examineTypeDelLiveData

    val mExamineTypeResetLiveData: MutableLiveData<String>
        get() = examineTypeResetLiveData


    fun editExamineType(uuid:String,name:String) {
        launch(block = {
            repository.editExamineType(uuid,name)
        }){
            mExamineTypeEditLiveData.value = ""
        }
    }

    fun deleteExamineType(uuid:String) {
        launch(block = {
            repository.deleteExamineType(uuid)
        }){
            mExamineTypeDelLiveData.value = ""
        }
    }

    fun addExamineType(projectUuid:String,name:String) {
        launch(block = {
            repository.addExamineType(projectUuid,name)
        }){
            mExamineTypeAddLiveData.value = ""
        }
    }

    fun getExamineTypeList(projectUuid:String) {
        // Only this call passes a tag to launch; the trailing lambda receives the block's result
        // as it.
        launch("TAG_GET_LIST", { repository.getExamineTypeList(projectUuid)}){
            mExamineTypeListLiveData.value = it
        }
    }

    fun resetExamineType(projectUuid:String) {
        launch(block = {repository.resetExamineType(projectUuid) }){
            mExamineTypeResetLiveData.value = ""
        }
    }

    companion object
}
