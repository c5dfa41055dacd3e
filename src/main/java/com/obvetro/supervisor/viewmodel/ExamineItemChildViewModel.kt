/*
 * Wraps repository calls that list, add, edit and delete evaluation sub-items; each method runs
 * its call through the inherited launch helper and, on success, posts to its own LiveData for
 * screens to observe.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.ExamineChildItem
import app.config.WorkBenchRepository

/**
 * <考评项> <view_model>
 */

class ExamineItemChildViewModel : BaseViewModel() {

    companion object

    /**
     * Created on first use, so no repository exists until one of the methods is called.
     */
    private val rep by lazy { WorkBenchRepository() }

    //考评项子项列表
    val mExamineItemChildListLiveData = MutableLiveData<List<ExamineChildItem>>()

    fun getExamineChildItemList(parentUuid: String) {
        // Only the list request passes a tag; the other three calls leave launch's tag at its
        // default.
        launch("TAG_GET_LIST", {
            rep.getExamineChildItemList(parentUuid)
        }, {
            // postValue hands the list to the main thread, so this success block may run on
            // another thread.
            mExamineItemChildListLiveData.postValue(it)
        })
    }

    //添加考评子项
    val mExamineChildItemAddLiveData = MutableLiveData<String>()

    fun addExamineChildItem(projectUuid: String, parentUuid: String, itemName: String, itemContent: String) {
        // The posted empty string only signals success; the add, edit and delete LiveData carry no
        // content.
        launch(block = {
            rep.addExamineChildItem(projectUuid, parentUuid, itemName, itemContent)
        }, success = {
            mExamineChildItemAddLiveData.postValue("")
        })

    }

    //编辑考评和考评子项
    val mExamineChildItemEditLiveData = MutableLiveData<String>()

    fun editExamineChildItem(parentUuid: String, itemUuid: String, itemName: String, itemContent: String) {
        launch(block = {
            rep.editExamineChildItem(parentUuid, itemUuid, itemName, itemContent)
        }, success = {
            mExamineChildItemEditLiveData.postValue("")
        })
    }

    //删除考评和考评子项
    val mutableLiveDataDelLiveData = MutableLiveData<String>()

    fun delExamineChildItem(uuid: String) {
        launch(block = {
            rep.delExamineChildItem(uuid)
        }, success = {
            mutableLiveDataDelLiveData.postValue("")
        })
    }
}
