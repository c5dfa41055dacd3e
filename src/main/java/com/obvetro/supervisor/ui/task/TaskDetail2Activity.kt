/*
 * Shows one task's details as a single mixed list in a three-column grid, first filled with a
 * fixed placeholder sequence and then rebuilt from the TaskDetail delivered by TaskViewModel.
 * initData registers for EventBus events, reads the task uuid from the intent and observes the
 * detail, delete and refresh LiveData. initView sets up the grid and adapter, shows the
 * placeholders and asks for the detail. Each arriving detail, comment event or refresh result
 * leads to another request, and each detail result replaces the whole adapter list. onDestroy
 * undoes the EventBus registration and stops the media player.
 */
package com.obvetro.supervisor.ui.task

import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvetro.supervisor.App
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.TaskDetailItem2
import com.obvetro.supervisor.event.OnCommentEvent
import com.obvetro.supervisor.event.TaskRefreshEvent
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.adapter.TaskDetail2Adapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.record.MediaPlayerManager
import com.obvetro.supervisor.viewmodel.TaskViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 任务详情界面
 */
class TaskDetail2Activity : BaseToolBarViewModelActivity<TaskViewModel>() {

    companion object {
        /**
         * Intent extra key from which initData reads the task uuid.
         */
        private const val TASK_UUID = "TASK_UUID"
    }

    /**
     * Stays empty when the intent has no such extra, and that empty value is then what
     * requestDetail sends to getTaskDetail.
     */
    var mTaskUuid = ""

    /**
     * Lazy, so the stop call in onDestroy creates the player if nothing used it before.
     */
    private val playMedia by lazy { MediaPlayerManager() }

    private val commonDialog by lazy { CommonDialogFragment() }

    private val mDetailAdapter by lazy { TaskDetail2Adapter() }

    override fun getLayoutId(): Int = R.layout.activity_task_detail2

    override fun providerVMClass(): Class<TaskViewModel>? = TaskViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData; once the activity is gone, no OnCommentEvent
        // reaches it.
        EventBus.getDefault().unregister(this)
        playMedia.stop()
    }

    override fun initData() {
        super.initData()
        // Registration is needed for onCommentSendEvent to receive OnCommentEvent posts.
        EventBus.getDefault().register(this)
        mTaskUuid = intent?.getStringExtra(TASK_UUID) ?: ""

        mViewModel.run {
            // Observers are bound to this activity's lifecycle, so results arriving after
            // destruction are not delivered.
            detailLiveData().observe(this@TaskDetail2Activity) { setDetailViewData(it) }
            deleteLiveData().observe(this@TaskDetail2Activity) { onDeleteSuccess(it) }
            refreshLiveData().observe(this@TaskDetail2Activity) { onRefreshEvent(it) }
        }
    }

    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.recyclerView).run {
            // Three spans per row; the span size lookup below decides how many of them each item
            // covers, so a size of 3 fills a whole row.
            layoutManager = GridLayoutManager(this@TaskDetail2Activity, 3)
        }
        mDetailAdapter.run {
            // Reads spanSize from the adapter's current data at that position, so it follows
            // whichever list setNewData installed last.
            setSpanSizeLookup { gridLayoutManager, position ->
                data[position].spanSize
            }
            bindToRecyclerView(findViewById(R.id.recyclerView))
        }

        // 数据返回前先显示的占位列表
        val list = mutableListOf<TaskDetailItem2>().apply {
            add(TaskDetailItem2(3, 10006))
            add(TaskDetailItem2(3, 30001))
            add(TaskDetailItem2(3, 20001))
            add(TaskDetailItem2(3, 30002))
            add(TaskDetailItem2(3, 30001))
            add(TaskDetailItem2(3, 20002))
            add(TaskDetailItem2(3, 20003))
            add(TaskDetailItem2(3, 30002))
            add(TaskDetailItem2(3, 30001))
            add(TaskDetailItem2(3, 20004))
            add(TaskDetailItem2(3, 30002))
            add(TaskDetailItem2(3, 30003))
            add(TaskDetailItem2(3, 20005))
            add(TaskDetailItem2(3, 30002))
        }

        // Replaced wholesale by setDetailViewData once a non-null detail arrives; if the detail is
        // null the placeholders stay.
        mDetailAdapter.setNewData(list)


        requestDetail()
    }

    /**
     * 刷新页面
     */
    private fun onRefreshEvent(@Suppress("UNUSED_PARAMETER") str: String) {
        // Notifies TaskRefreshEvent subscribers first, then reloads this screen's own detail.
        EventBus.getDefault().post(TaskRefreshEvent())
        requestDetail()
    }

    /**
     * 请求详情数据
     */
    private fun requestDetail() {
        mViewModel.getTaskDetail(mTaskUuid)
    }

    /**
     * Delivered on the main thread, so the request and the later adapter update start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentSendEvent(event: OnCommentEvent) {
        requestDetail()
    }

    /**
     * Rebuilds the full item list in display order: a fixed header block, the task's attachments,
     * another fixed block, then either one no-comment item or the items for each comment, and
     * finally a closing item. A null detail changes nothing.
     */
    private fun setDetailViewData(taskDetail: TaskDetail?) {
        taskDetail?.let { detail ->
            setToolbarTitle("${detail.publisherName}发起的检查")

            val list = mutableListOf<TaskDetailItem2>().apply {

                add(TaskDetailItem2(3, 10006))
                add(TaskDetailItem2(3, 30001))
                add(TaskDetailItem2(3, 20001, false, 0, null, null, detail))
                add(TaskDetailItem2(3, 30002))
                add(TaskDetailItem2(3, 30001))
                add(TaskDetailItem2(3, 20002, false, 0, null, null, detail))
                add(TaskDetailItem2(3, 20003))

                val taskAttachList = detail.taskAttachmentList
                // With a null or empty attachment list, no voice, video or image items are added
                // and the list moves on to the next fixed block.
                if (!taskAttachList.isNullOrEmpty()) {
                    // 语音
                    taskAttachList.filter {
                        // Only the first attachment of type 3 becomes a voice item; any others of
                        // that type are ignored.
                        it.fileType == 3
                    }.run {
                        if (this.isNotEmpty()) {
                            this[0]
                        } else {
                            null
                        }
                    }?.let { taskAttachment ->
                        val voiceUrl = App.getInstance().getFullUrl(taskAttachment.fileUrl)
                        // 添加语音内容Item
                        add(
                            TaskDetailItem2(
                                3,
                                10001,
                                false,
                                0,
                                null,
                                null,
                                null,
                                voiceUrl,
                                taskAttachment.voiceLength ?: ""
                            )
                        )
                    }

                    // 视频
                    taskAttachList.filter {
                        // Only the first type 2 attachment becomes a video item, with its URL made
                        // full through App.getFullUrl.
                        it.fileType == 2
                    }.run {
                        if (this.isNotEmpty()) {
                            this[0]
                        } else null
                    }?.let { taskAttachment ->
                        val videoUrl = App.getInstance().getFullUrl(taskAttachment.fileUrl)
                        add(TaskDetailItem2(3, 10002, false, 0, null, null, null, null, null, videoUrl))
                    }

                    //图片
                    taskAttachList.filter {
                        // Every type 1 attachment becomes its own image item. Each one gets its
                        // index i and a copy of the whole URL list, so for three images the items
                        // carry indexes 0, 1 and 2 and each holds all three URLs. A null fileUrl
                        // becomes an empty string rather than being dropped.
                        it.fileType == 1
                    }.run {
                        if (this.isNotEmpty()) {
                            this.map {
                                it.fileUrl ?: ""
                            }.run {
                                if (this.isNotEmpty()) {
                                    forEachIndexed { i, url ->
                                        val item = TaskDetailItem2(1, 10003, false, i, null, null, detail, null, null, null, url)
                                        item.imageUrlList.addAll(this)
                                        add(item)
                                    }
                                }
                            }
                        } else null
                    }
                }

                add(TaskDetailItem2(3, 30002))
                add(TaskDetailItem2(3, 30001))
                add(TaskDetailItem2(3, 20004, false, 0, null, null, detail))
                add(TaskDetailItem2(3, 30002))
                add(TaskDetailItem2(3, 30003))

                val commentList = detail.commentList
                // A null or empty comment list produces a single item in place of all comment
                // items.
                if (commentList.isNullOrEmpty()) {
                    // 暂无评论
                    add(TaskDetailItem2(3, 20005))
                } else {

                    // Comment items are gathered in a separate list and appended in one step after
                    // every comment has been handled.
                    val detailItemList = mutableListOf<TaskDetailItem2>()

                    // Each comment adds two items that carry the comment, then its attachment
                    // items, then a separator item unless it is the last comment.
                    commentList.forEachIndexed { index,it ->
                        detailItemList.add(TaskDetailItem2(3, 10004, false, 0, null, it))

                        detailItemList.add(TaskDetailItem2(3, 10005, false, 0, null, it))

                        // A null or empty attachment list skips all attachment items for that
                        // comment, but the separator is still added.
                        it.commentAttachmentList?.let ca@ { attachList ->
                            if (attachList.isEmpty()) return@ca

                            // 语音附件
                            var attachmentAudio= attachList.filter { act ->
                                act.fileType == 3
                            }.run {
                                // As with the task's own attachments, only the first voice
                                // attachment of a comment is used.
                                if (this.isEmpty()) null else this[0]
                            }

                            attachmentAudio?.let { taskAttachment ->
                                detailItemList.add(
                                    TaskDetailItem2(
                                        3,
                                        10001,
                                        false,
                                        0,
                                        null,
                                        it,
                                        null,
                                        App.getInstance().getFullUrl(taskAttachment.fileUrl),
                                        taskAttachment.voiceLength ?: ""
                                    )
                                )
                            }

                            // 视频
                            val videoAttachmentUrl = attachList.filter { act ->
                                act.fileType == 2
                            }.run {
                                    // An empty string stands for "no video" here. A video whose
                                    // fileUrl is null gives null, which the let below skips, and a
                                    // blank URL is skipped by the isNotBlank check.
                                    if (this.isEmpty()) "" else this[0].fileUrl
                            }
                            videoAttachmentUrl?.let { video ->
                                if (video.isNotBlank()){
                                    detailItemList.add(
                                        TaskDetailItem2(
                                            3,
                                            10002,
                                            false,
                                            0,
                                            null,
                                            it,
                                            null,
                                            null,
                                            null,
                                            App.getInstance().getFullUrl(video)
                                        )
                                    )
                                }
                            }

                            // 图片
                            attachList.filter {
                                it.fileType == 1
                            }.run {
                                if (this.isNotEmpty()) {
                                    this.map {
                                        it.fileUrl ?: ""
                                    }.run {
                                        if (this.isNotEmpty()) {
                                            forEachIndexed { i, url ->
                                                val item = TaskDetailItem2(1, 10003, false, i, null, it, null, null, null, null, url)
                                                item.imageUrlList.addAll(this)
                                                detailItemList.add(item)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // 如果不是最后一条
                        if (index < commentList.size - 1){
                            // Separators go only between comments: with three comments, indexes 0
                            // and 1 get one and index 2 does not.
                            detailItemList.add(TaskDetailItem2(3, 10006, false, 0, null, it))
                        }
                    }

                    // Logs the videoUrl of every comment item, which is null for any item built
                    // without one.
                    Log.e("detailItemList",detailItemList.map {
                        it.videoUrl
                    }.toString())
                    addAll(detailItemList)

                }

                add(TaskDetailItem2(3, 30002))

            }

            // Replaces the placeholder list or the previous result completely; nothing from
            // earlier lists is merged in.
            mDetailAdapter.setNewData(list)

        }
    }

    private fun onDeleteSuccess(@Suppress("UNUSED_PARAMETER") str: String) {
        Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
        // Tells TaskRefreshEvent subscribers about the deletion before the activity finishes,
        // since this screen has no task left to show.
        EventBus.getDefault().post(TaskRefreshEvent())
        finish()
    }

}
