/*
 * Loads a project's member applications and sends agree or reject decisions through
 * ProjectRepository, each inside BaseViewModel's launch, whose trailing lambda receives the result
 * and publishes it to one of two LiveData fields that views observe.
 */
package com.obvetro.supervisor.viewmodel

import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.ApplyItem
import com.obvetro.supervisor.model.repository.ProjectRepository
import app.common.util.BooleanFlagBase
import app.common.util.Otherwise
import app.common.util.ValueHolder
import androidx.lifecycle.MutableLiveData

/**
 * 处理申请
 */
class MemberApplyViewModel : BaseViewModel() {

    companion object

    /**
     * Created on first use by either request method, then shared by both.
     */
    private val rep by lazy { ProjectRepository() }

    val mApplyListLiveData = MutableLiveData<List<ApplyItem>>()
    val mDisposeApplyLiveData = MutableLiveData<Boolean>()

    fun getApplyList(projectUuid: String) {
        launch("TAG_GET_PROJECT", {
            rep.getApplyList(projectUuid)
        }, {
            mApplyListLiveData.value = it
        })
    }

    fun disposeApply(applyUuid: String, agree: Boolean, jobName: String = "") {
        launch(block = {
            // 同意传 1，拒绝传 2
            val flag: BooleanFlagBase<Int> = if (agree) ValueHolder(1) else Otherwise
            val applyFlag = when (flag) {
                is Otherwise -> 2
                is ValueHolder -> flag.data
                else -> throw IllegalAccessException()
            }
            rep.disposeApply(applyUuid, applyFlag, jobName)
        }) {
            // Publishes the caller's own choice rather than any reply from the repository, so
            // observers learn which decision was sent.
            mDisposeApplyLiveData.value = agree
        }
    }
}
