/*
 * Gives the UI its meeting operations: listing, detail, publishing, sign-in, deletion and
 * uploading minutes. Each one sends a MeetingRepository request inside the inherited launch
 * helper, and its success callback pushes the result into a private MutableLiveData. Operations
 * whose result is unused emit an empty string, so the emission itself marks completion. Uploading
 * minutes runs compression, a per-file upload and a final submit in one launched block, so the
 * submit waits until every file has an id. Publishing joins member ids and names into
 * comma-separated strings before the request.
 */
package com.obvetro.supervisor.viewmodel

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.model.bean.MeetingDetailBean
import com.obvetro.supervisor.model.bean.MeetingListBean
import com.obvetro.supervisor.model.bean.MeetingSendBean
import app.config.MeetingRepository
import app.supervisor.task.UploadFile
import app.storage.AppDirectories
import top.zibin.luban.Luban
import java.io.File

class MeetingViewModel : UploadViewModel() {
    companion object;

    /**
     * The repository is built lazily, on the first operation that needs it.
     */
    private val repository by lazy { MeetingRepository() }
    private val meetingListSource = MutableLiveData<List<MeetingListBean>>()
    /**
     * Each public field is the same MutableLiveData object as its private source, so its inferred
     * type is mutable too.
     */
    val meetingListLiveData = meetingListSource
    private val sendSource = MutableLiveData<MeetingSendBean>()
    val sendLiveData = sendSource
    private val meetingDetailSource = MutableLiveData<MeetingDetailBean>()
    val meetingDetailLiveData = meetingDetailSource
    private val signInSource = MutableLiveData<String>()
    val signInLiveData = signInSource
    private val delMeetingSource = MutableLiveData<String>()
    val delMeetingLiveData = delMeetingSource
    private val uploadMinutesSource = MutableLiveData<String>()
    val uploadMeetingMinutesLiveData = uploadMinutesSource
    private val delMinutesSource = MutableLiveData<String>()
    val delMeetingMinutesLiveData = delMinutesSource

    /**
     * 删除会议
     */
    fun delMeeting(meetingUuid: String) {
        launch({
            repository.delMeeting(meetingUuid)
        }, {
            // An empty string carries no data; only the emission shows that the deletion
            // succeeded.
            delMeetingSource.value = ""
        })
    }

    /**
     * 删除会议纪要
     */
    fun delMeetingMinutes(imageUuid: String) {
        launch({
            repository.delMeetingMinutes(imageUuid)
        }, {
            delMinutesSource.value = ""
        })
    }

    /**
     * 上传会议纪要
     */
    fun uploadMeetingMinutes(
        activity: Activity,
        meetingUuid: String,
        filePath: List<String>
    ) {
        launch({
            val minutesUuidList = mutableListOf<String>()
            // 压缩图片（小于 100 的不压缩）
            val builder = Luban.with(activity)
            builder.ignoreBy(100)
            builder.setTargetDir(AppDirectories.compressDir())
            for (path in filePath) {
                when (val source: Any = path) {
                    is String -> builder.load(source)
                    is File -> builder.load(source)
                    is Uri -> builder.load(source)
                    else -> throw IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap")
                }
            }
            // get() compresses every loaded path synchronously inside the launched block and
            // returns one File per input, written to the compression directory.
            val imagePathList = builder.get()
            // 上传图片
            imagePathList.forEach {
                val uploadFile = UploadFile(it.path, it.path)
                // Uploads run one after another, so each id lands in minutesUuidList at the same
                // position as its compressed file.
                val imageUuid = suspendUploadFile(uploadFile)
                minutesUuidList.add(imageUuid)
            }
            // 拼接字符串
            val minutesUuids = buildString {
                // The separator is added only before the last index, so ids ["a","b","c"] give
                // "a,b,c", one id gives "a", and an empty list gives "".
                for (i in minutesUuidList.indices) {
                    val bean = minutesUuidList[i]
                    append(bean)
                    if (i < minutesUuidList.size - 1) {
                        append(",")
                    }
                }
            }
            // 提交会议纪要
            repository.uploadMinutes(meetingUuid, minutesUuids)
        }, {
            uploadMinutesSource.value = ""
        })
    }

    /**
     * 获取会议详情信息
     */
    fun getDetail(meetingUuid: String) {
        // This is the only call here that passes a tag to the launch overload that takes one.
        launch("TAG_GET_DETAIL", {
            repository.getDetail(meetingUuid)
        }, {
            meetingDetailSource.value = it
        })
    }

    /**
     * 会议签到
     */
    fun signIn(meetingUuid: String) {
        launch({
            repository.signIn(meetingUuid)
        }, {
            signInSource.value = ""
        })
    }

    /**
     * 获取指定项目，指定主题的会议列表
     *
     * @param projectUuid 项目id
     * @param themeName   主题
     */
    fun getList(projectUuid: String, themeName: String) {
        launch({
            repository.getList(projectUuid, themeName)
        }, {
            meetingListSource.value = it
        })
    }

    /**
     * 发布会议
     *
     * @param projectUuid      项目id
     * @param projectName      项目名称
     * @param themeName        主题
     * @param startTime        开始时间
     * @param tiemLength       会议时长
     * @param remark           备注
     * @param memberUuidList   参与人员id
     * @param memberNameList   参与人员姓名
     */
    fun send(
        projectUuid: String,
        projectName: String,
        themeName: String,
        startTime: String,
        tiemLength: String,
        remark: String,
        memberUuidList: List<String>,
        memberNameList: List<String>
    ) {
        // 拼接成员id
        val memberUuids = buildString {
            // For ids ["u1","u2"] this builds "u1,u2"; an empty list yields an empty string, which
            // is still sent.
            for (i in memberUuidList.indices) {
                val bean = memberUuidList[i]
                append(bean)
                if (i < memberUuidList.size - 1) {
                    append(",")
                }
            }
        }

        // 拼接成员姓名
        val memberNames = buildString {
            for (i in memberNameList.indices) {
                val bean = memberNameList[i]
                append(bean)
                if (i < memberUuidList.size - 1) {
                    append(",")
                }
            }
        }

        // 请求服务器
        launch({
            // Both joined strings are built on the calling thread before launch, so the request
            // always gets the finished values.
            repository.send(
                projectUuid, projectName, themeName, startTime,
                tiemLength, remark, memberUuids, memberNames
            )
        }, {
            // 更新会议主题
            it?.meetingTheme = themeName
            // 发布成功
            sendSource.value = it
        })
    }

}
