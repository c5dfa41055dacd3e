/*
 * Drives material screens: each public method hands its arguments to the repository inside
 * BaseViewModel.launch, and the success callback stores the result in one of four LiveData holders
 * that observers read. The list, detail, add and edit flows share no state beyond the lazily
 * created repository, so they may be called in any order.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MaterialAddBean
import com.obvetro.supervisor.model.bean.MaterialDetailBean
import com.obvetro.supervisor.model.bean.MaterialListBean
import app.config.MaterialRepository

class MaterialViewModel : BaseViewModel() {
    /**
     * Created on first use by any of the four methods, then reused for the ViewModel's lifetime.
     */
    private val repository by lazy { MaterialRepository() }

    private val _listLiveData = MutableLiveData<List<MaterialListBean>>()
    val listLiveData = _listLiveData

    private val _detailLiveData = MutableLiveData<MaterialDetailBean>()
    val detailLiveData = _detailLiveData

    private val _addLiveData = MutableLiveData<MaterialAddBean>()
    val addLiveData = _addLiveData

    /**
     * Carries no data: the edit success callback always stores an empty string, so observers
     * should treat each new value as a completion signal.
     */
    private val _editLiveData = MutableLiveData<String>()
    val editLiveData = _editLiveData

    /**
     * Optional fields default to empty strings and are passed through unchanged, so omitted values
     * reach the repository as "" rather than null.
     */
    fun edit(
        uuid: String,
        name: String,
        model: String,
        batchNo: String,
        inTime: String = "",
        inNum: String = "",
        proCompany: String = "",
        qualifiedNo: String = "",
        usePosition: String = "",
        acceptResult: String = "",
        acceptPerson: String = "",
    ) {
        launch(block = {
            repository.edit(
                uuid,
                name,
                model,
                batchNo,
                inTime,
                inNum,
                proCompany,
                qualifiedNo,
                usePosition,
                acceptResult,
                acceptPerson
            )
        }, success = { _editLiveData.value = "" })
    }

    fun getDetail(uuid: String) {
        launch(block = {
            repository.getDetail(uuid)
        }, success = {
            _detailLiveData.value = it
        })
    }

    /**
     * Both filters default to empty strings; whether empty means unfiltered is decided by the
     * repository.
     */
    fun getList(
        name: String = "",
        projectUuid: String = ""
    ) {
        launch(block = {
            repository.getList(name, projectUuid)
        }, success = {
            _listLiveData.value = it
        })
    }

    fun add(
        projectUuid: String,
        name: String,
        model: String,
        batchNo: String,
        inTime: String = "",
        inNum: String = "",
        proCompany: String = "",
        qualifiedNo: String = "",
        usePosition: String = "",
        acceptResult: String = "",
        acceptPerson: String = "",
    ) {
        // Arguments are forwarded by position, so their order must match the repository's add
        // parameters.
        launch(block = {
            repository.add(
                projectUuid,
                name,
                model,
                batchNo,
                inTime,
                inNum,
                proCompany,
                qualifiedNo,
                usePosition,
                acceptResult,
                acceptPerson
            )
        }, success = { _addLiveData.value = it })
    }
}
