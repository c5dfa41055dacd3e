/*
 * Runs the task screens' network calls and publishes each result through LiveData. Every call goes
 * through the inherited launch, and its success block writes one field. List loads use the
 * TAG_GET_LIST tag and the detail uses TAG_GET_DETAIL, so screens can tell their progress and
 * errors apart. sendSuccessLiveData and refresh carry no payload; they are set to an empty string
 * purely to fire observers. All search filters are fixed locally except the check types, which
 * come from the checked project.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.AccountCache
import app.cache.ProjectCache
import app.config.MemberRepository
import app.config.WorkBenchRepository
import app.config.getTaskList
import app.config.sendComment
import app.supervisor.task.AddTaskArguments
import app.supervisor.task.UploadFile
import com.obvetro.supervisor.model.bean.ExamineTask
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.model.bean.TaskSearchList
import e.h.a.l.a.repo.ApiServices

/**
 * The add-task screen's name for a file to upload.
 */
typealias UploadParams = UploadFile

/**
 * 检查任务：列表、发布、回复、详情、完成整改和筛选条件
 */
class TaskViewModel : UploadViewModel() {

    /**
     * This is a getter, so ApiServices.taskService is read on every call rather than kept.
     */
    private val service get() = ApiServices.taskService

    val tasks = MutableLiveData<List<ExamineTask>?>()

    // The empty string only signals success
    val sendSuccessLiveData = MutableLiveData<String>()
    val commentSuccess = MutableLiveData<String>()

    /**
     * These fields stay private, and screens observe them only through the read-only getters
     * below.
     */
    private val detail = MutableLiveData<TaskDetail?>()
    private val delete = MutableLiveData<String>()
    private val refresh = MutableLiveData<String>()
    private val taskSearchList = MutableLiveData<TaskSearchList?>()

    fun detailLiveData(): LiveData<TaskDetail?> = detail

    fun deleteLiveData(): LiveData<String> = delete

    fun refreshLiveData(): LiveData<String> = refresh

    fun getTaskSearchList(): LiveData<TaskSearchList?> = taskSearchList

    fun loadTasks(
        accountUuid: String, type: Int, checkResult: String, abarbeitungStatus: String,
        grade: String, searchKey: String, checkType: String, checkItem: String
    ) {
        launch("TAG_GET_LIST", {
            getTaskList(accountUuid, type, checkResult, abarbeitungStatus, grade, searchKey, checkType, checkItem)
        }) {
            tasks.value = it
        }
    }

    /**
     * 项目成员参与的任务：成员记录uuid先换成其账号uuid
     */
    fun loadMemberTasks(memberUuid: String, projectUuid: String) {
        launch("TAG_GET_LIST", {
            // A missing member record yields an empty account uuid, which is still passed to the
            // service.
            val accountUuid = MemberRepository().getMemberInfo(memberUuid)?.accountUuid.orEmpty()
            service.getMyParticipantTask(accountUuid, projectUuid)
        }) {
            tasks.value = it
        }
    }

    /**
     * 发布检查；人员和图片列表以逗号拼接
     */
    fun addTask(arguments: AddTaskArguments) {
        launch({
            with(arguments) {
                // Arguments follow the service's positional order. The person, uuid and image
                // lists are joined with commas, so ["A","B"] becomes "A,B" and an empty list
                // becomes an empty string.
                service.publishInfo(
                    projectUuid, projectName, checkType, checkItemParent, checkItemSon, grade, infoNoteText,
                    taskResult, abarbeitungPerson.joinToString(","), abarbeitungerUuid.joinToString(","),
                    allottedTime, checkPerson.joinToString(","), checkerUuid.joinToString(","), checkTime,
                    location, imageUrl.joinToString(","), videoUrl, voiceUrl, voiceLength
                )
            }
        }) {
            sendSuccessLiveData.value = ""
        }
    }

    /**
     * 回复检查；整改回复时文字也作为整改说明
     */
    fun commentTask(
        taskUuid: String,
        content: String,
        imgs: List<String> = emptyList(),
        video: String = "",
        audio: String = "",
        voiceLength: String = "",
        abarbeitung: Boolean
    ) {
        launch({
            // The last argument repeats the content only for rectification replies; otherwise it
            // is empty. For example, abarbeitung true with the text "fixed" sends "fixed" in both
            // places.
            sendComment(taskUuid, content, imgs.joinToString(","), video, audio, voiceLength, if (abarbeitung) content else "")
        }) {
            // A null result becomes an empty string, so observers still fire.
            commentSuccess.value = it.orEmpty()
        }
    }

    /** 生成检查单：所选检查的 PDF 地址 */
    val pdfUrl = MutableLiveData<String>()

    fun getPdf(uuids: List<String>) {
        launch({ service.getPdf(uuids) }) {
            // A null URL becomes blank, which the check-list screen treats as a failure.
            pdfUrl.value = it ?: ""
        }
    }

    fun getTaskDetail(uuid: String) {
        launch("TAG_GET_DETAIL", { service.getPublishInfo(uuid, AccountCache.accountUuid) }) {
            detail.value = it
        }
    }

    fun deleteTask(uuid: String) {
        launch({ service.deletePublishInfo(uuid, AccountCache.accountUuid) }) {
            // A null result becomes empty, so the delete observer still toasts and closes the
            // detail screen.
            delete.value = it.orEmpty()
        }
    }

    /**
     * 完成整改：2 按时完成，3 超时完成；成功后刷新详情
     */
    fun vote(uuid: String, status: Int) {
        launch({ service.finishTask(uuid, AccountCache.accountUuid, status) }) {
            refresh.value = ""
        }
    }

    /**
     * The fixed filters and the check types of the checked project, "全部" first.
     */
    fun loadTaskSearchList() {
        // The project is read once per call, so switching projects needs another call to update
        // the check types.
        val projectUuid = ProjectCache.getCheckedProject()?.projectUuid.orEmpty()
        // Only the check types depend on the server. The fixed lists get codes by position; for
        // example, levelList gives 一般=1, 较大=2, 重大=3. The leading 全部 entry is built from its name
        // alone.
        launch({ WorkBenchRepository().getExamineTypeList(projectUuid) }) { types ->
            taskSearchList.value = TaskSearchList(
                checkResult = items("通过检查", "口头警告", "需要整改"),
                abarbeitungType = items("待整改", "按时完成整改", "超时完成整改", "超时未整改"),
                levelList = items("一般", "较大", "重大"),
                checkTypeList = listOf(TaskSearchList.Item("全部")) + types.orEmpty().map { TaskSearchList.Item(it.name, it.name) }
            )
        }
    }

    // Codes count from 1 in the order given
    private fun items(vararg names: String) = names.mapIndexed { i, name -> TaskSearchList.Item(name, "${i + 1}") }
}
