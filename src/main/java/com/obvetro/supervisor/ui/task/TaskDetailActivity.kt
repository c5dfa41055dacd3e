/*
 * Shows one inspection task and drives every action on it. The task uuid from start is loaded
 * through TaskViewModel. Each detail that arrives refills the header text fields, toggles the
 * action buttons and flattens the publisher's post plus every comment into typed rows for a
 * three-column grid. Deletes, rectification finishes, sent comments and EventBus comment events
 * all lead back to TaskDetailRefreshLambda, and deletes and finishes also post TaskRefreshEvent. A
 * picked image is compressed with Luban before upload. The single player and the playing field
 * keep at most one voice row marked as playing.
 */
package com.obvetro.supervisor.ui.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.task.ui.TaskDetailCommentLambda
import app.task.ui.TaskDetailPersonnelCountLambda
import app.task.ui.TaskDetailRectificationDialogLambda
import app.task.ui.TaskDetailPersonnelListLambda
import app.task.ui.TaskDetailRefreshLambda
import app.task.ui.TaskDetailReplyLambda
import app.task.ui.TaskDetailStopPlayingLambda
import app.task.ui.TaskDetailVideoLambda
import app.ui.dialog.ImageUploadDialog
import app.util.UriImageLoader
import com.obvetro.supervisor.App
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.TaskDetailItem
import com.obvetro.supervisor.event.OnCommentEvent
import com.obvetro.supervisor.event.TaskRefreshEvent
import com.obvetro.supervisor.model.bean.Comment
import com.obvetro.supervisor.model.bean.TaskAttachment
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.viewmodel.TaskViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import common.ext.orDefault
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban

/**
 * 任务详情：检查信息，发起人的内容和附件，评论；评论、整改回复、完成整改、加图片、删除
 */
class TaskDetailActivity : BaseToolBarViewModelActivity<TaskViewModel>(), ImageUploadDialog.OnImageUploaded {

    companion object {
        private const val TASK_UUID = "TASK_UUID"

        fun start(context: Context, uuid: String) {
            context.startActivity(Intent(context, TaskDetailActivity::class.java).putExtra(TASK_UUID, uuid))
        }

        /**
         * These companion accessors let code that holds the activity reach its private view model
         * and adapter.
         */
        fun obtainViewModel(activity: TaskDetailActivity) = activity.mViewModel

        /** 重新加载详情的一方(即页面本身, 见[load]) */
        fun obtainController(activity: TaskDetailActivity) = activity

        fun obtainAdapter(activity: TaskDetailActivity) = activity.adapter
    }

    /** 完成整改的选择框及其两项(按时/超时) */
    val rectificationDialog = lazy(BottomSelectListFactory)
    /**
     * These are held as Lazy objects rather than delegated properties, so callers read them
     * through value, and each is built on the first read.
     */
    val rectificationTypes = lazy(RectificationTypeListFactory)

    /** 压缩后图片的上传框 */
    val uploadHelper = lazy(TaskDetailUploadHelperFactory)

    /**
     * Each of these is delegated through lazy with its factory, so every dialog, the player and
     * each adapter is created on first use and then stays one per activity.
     */
    private val deleteDialog by lazy(ConfirmDialogFactory)
    private val player by lazy(AudioPlayerFactory)
    private val adapter by lazy(TaskDetailAdapterFactory)
    private val checkItemAdapter by lazy(DeviceCheckItemAdapterFactory)

    /**
     * Set from the TASK_UUID extra in initData, and empty when the extra is absent. Every load,
     * delete and comment sends it exactly as stored.
     */
    private var taskUuid = ""

    // 正在播放的语音行
    private var playing: TaskDetailItem? = null

    override fun getLayoutId(): Int = R.layout.activity_task_detail

    override fun providerVMClass(): Class<TaskViewModel> = TaskViewModel::class.java

    override fun setToolbarTextRightText(): String = "删除"

    override fun initData() {
        super.initData()
        // Registered here and unregistered in onDestroy, so onCommentEvent receives events only
        // while the screen exists.
        EventBus.getDefault().register(this)
        taskUuid = intent?.getStringExtra(TASK_UUID).orEmpty()
        // A null detail is skipped, so the screen keeps whatever it last displayed.
        mViewModel.detailLiveData().observe(this) { it?.let(::setDetail) }
        mViewModel.deleteLiveData().observe(this) {
            Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(TaskRefreshEvent())
            finish()
        }
        // A finished rectification first tells other screens to refresh, then runs the refresh
        // lambda for this one.
        mViewModel.refreshLiveData().observe(this) {
            EventBus.getDefault().post(TaskRefreshEvent())
            TaskDetailRefreshLambda(this)()
        }
        mViewModel.commentSuccess.observe(this) { TaskDetailRefreshLambda(this)() }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        // Image rows (type 10003) take one of three columns, so photos sit three to a line. Every
        // other row type spans the full width of 3.
        adapter.setSpanSizeLookup { _, position -> if (adapter.data[position].type == 10003) 1 else 3 }
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        // All row button taps, whether voice, video or photo, are routed to onRowClick by view id.
        adapter.setOnItemChildClickListener { _, view, position -> onRowClick(view, position) }
        findViewById<RecyclerView>(R.id.recyclerViewCheckItems).layoutManager = LinearLayoutManager(this)
        checkItemAdapter.bindToRecyclerView(findViewById(R.id.recyclerViewCheckItems))
        findViewById<View>(R.id.txtImage).setOnClickListener {
            // Request code 1001 ties this single-image Matisse pick to the check in
            // onActivityResult.
            Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1).imageEngine(UriImageLoader()).forResult(1001)
        }
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stopping the shared player here keeps audio from continuing after the screen is gone.
        player.stop()
    }

    override fun onToolbarTxtRightClick() {
        deleteDialog.show(supportFragmentManager) {
            setContent("确定删除该检查吗?")
            // On confirmation, deleteTask runs; its result reaches the deleteLiveData observer,
            // which toasts, posts TaskRefreshEvent and finishes.
            setPositiveButton("删除") { mViewModel.deleteTask(taskUuid) }
        }
    }

    /** 重新加载详情 */
    fun load() = mViewModel.getTaskDetail(taskUuid)

    /** 关闭加载框(图片压缩结束时) */
    fun onCompressFinished() = dismissProgressDialog()

    /** 上传框传好的图片作为一条评论 */
    override fun onImageUploaded(url: String) = mViewModel.commentTask(taskUuid, "", listOf(url), abarbeitung = false)

    /**
     * Delivered on the main thread, because the handler touches views through the refresh lambda.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(event: OnCommentEvent) = TaskDetailRefreshLambda(this)()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matisse returns selected paths under this extra. Only the first path is used, which
        // matches maxSelectable(1).
        val path = data?.getStringArrayListExtra("extra_result_selection_path")?.firstOrNull()
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && path != null) {
            showProgressDialog()
            // The compressed file is written to cacheDir, and ImageCompressListener receives the
            // result.
            Luban.with(this).load(path).setTargetDir(cacheDir.path).setCompressListener(ImageCompressListener(this)).launch()
        }
    }

    private fun setDetail(detail: TaskDetail) {
        setToolbarTitle("${detail.publisherName}发起的检查")
        // A local helper, so each nullable field passes through orDefault before it is shown.
        fun text(id: Int, value: String?) = findViewById<TextView>(id).setText(value.orDefault())
        text(R.id.txtProjectName, detail.projectName)
        text(R.id.txtCheckType, detail.checkType)
        text(R.id.txtCheckItem, detail.checkItemSon)
        text(R.id.txtLevel, detail.grade)
        text(R.id.txtResult, detail.taskResultName)
        text(R.id.txtAbarbeitungName, detail.abarbeitungPerson)
        text(R.id.txtAbarbeitungTime, detail.allottedTime)
        text(R.id.txtCheckPeople, detail.checkPerson)
        text(R.id.txtCheckTime, detail.checkTime)
        text(R.id.txtAddress, detail.location)
        // taskResult 3 is the result that needs rectification; only then is the deadline row
        // shown. For example, taskResult 3 with abarbeitungStatus 4 shows the reply and finish
        // buttons, while status 2 hides them.
        val rectify = detail.taskResult == 3
        findViewById<View>(R.id.rlAbarbeitungTime).visibility = if (rectify) View.VISIBLE else View.GONE
        findViewById<View>(R.id.lyDeviceCheckItems).visibility = if (checkItemAdapter.data.isEmpty()) View.GONE else View.VISIBLE

        // 整改结果的检查在未完成整改时(待整改、超时未整改)可回复整改和完成整改
        val open = rectify && (detail.abarbeitungStatus == 1 || detail.abarbeitungStatus == 4)
        // Commenting and the check-people row are always available. The personnel list row depends
        // only on the rectify result, not on the status.
        action(R.id.txtComment, true) { TaskDetailCommentLambda(this, detail).invoke(it) }
        action(R.id.txtSubmit, open) { TaskDetailReplyLambda(this, detail).invoke(it) }
        action(R.id.txtState, open) { TaskDetailRectificationDialogLambda(this, detail).invoke(it) }
        action(R.id.rlAbarbeitungName, rectify) { TaskDetailPersonnelListLambda(this, detail).invoke(it) }
        action(R.id.rlCheck, true) { TaskDetailPersonnelCountLambda(this, detail).invoke(it) }

        // 发起人的内容和附件在前，其后每条评论
        player.stop()
        // The old rows are about to be replaced, so playback stops and the mark is cleared first.
        // A later voice tap then never tries to stop a row that no longer exists.
        playing = null
        // The publisher's content is wrapped as a Comment, so it renders through the same row
        // types as the replies.
        val post = Comment("", detail.publisherName, 1, detail.checkTime, detail.infoNoteText, detail.taskAttachmentList)
        val rows = mutableListOf<TaskDetailItem>()
        (listOf(post) + detail.commentList.orEmpty()).forEachIndexed { index, comment ->
            if (index > 0) rows.add(TaskDetailItem(10006, comment))
            rows.add(TaskDetailItem(10004, comment))
            rows.add(TaskDetailItem(10005, comment))
            val files = comment.commentAttachmentList.orEmpty()
            // Only the first voice (fileType 3) and the first video (fileType 2) of a comment get
            // a row. Every image (fileType 1) gets its own row, carrying its index within that
            // comment.
            files.firstOrNull { it.fileType == 3 }?.let {
                rows.add(TaskDetailItem(10001, comment, voiceLength = it.voiceLength.orEmpty()))
            }
            files.firstOrNull { it.fileType == 2 }?.let {
                rows.add(TaskDetailItem(10002, comment, videoUrl = App.getInstance().getFullUrl(it.fileUrl)))
            }
            files.filter { it.fileType == 1 }.forEachIndexed { i, image ->
                rows.add(TaskDetailItem(10003, comment, itemPosition = i, imageUrl = App.getInstance().getFullUrl(image.fileUrl)))
            }
        }
        adapter.setNewData(rows)
        // The empty hint depends on replies alone, so it shows even though the publisher's post is
        // listed above it.
        findViewById<View>(R.id.txtEmptyDetail).visibility = if (detail.commentList.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The listener is replaced on every setDetail, so each block captures the newest detail. The
     * block runs in lifecycleScope and is cancelled with the activity.
     */
    private fun action(id: Int, shown: Boolean, block: suspend (View) -> Unit) {
        val view = findViewById<View>(id)
        view.visibility = if (shown) View.VISIBLE else View.GONE
        view.setOnClickListener { lifecycleScope.launch { block(it) } }
    }

    /** 语音播放/停止(播完由[TaskDetailStopPlayingLambda]取消标记)，视频播放，图片查看 */
    private fun onRowClick(view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        when (view.id) {
            R.id.voice_btn -> {
                // Tapping the row that is playing only stops it. Tapping a different row stops the
                // current one, clears its mark, then starts the new one. The identity check
                // compares row objects, not contents.
                val last = playing
                player.stop()
                playing = null
                last?.let { TaskDetailStopPlayingLambda(it, this, adapter.data.indexOf(it))() }
                if (last !== item) {
                    playing = item
                    item.playing = true
                    adapter.notifyItemChanged(position, item)
                    // Voice rows are built only for comments that have a fileType 3 attachment,
                    // which this first call relies on.
                    val voice = item.detail.commentAttachmentList.orEmpty().first { it.fileType == 3 }
                    // The same stop callback passed to play clears this row's mark when playback
                    // ends.
                    player.play(App.getInstance().getFullUrl(voice.fileUrl), TaskDetailStopPlayingLambda(item, this, position))
                }
            }
            R.id.item_task_detail_continue_tv -> lifecycleScope.launch {
                TaskDetailVideoLambda(this@TaskDetailActivity, TaskAttachment(fileType = 2, fileUrl = item.videoUrl)).invoke(view)
            }
            R.id.item_task_detail_photo_rl -> {
                // Gathers the image URLs of the tapped row's comment, matched by identity, in row
                // order. itemPosition then indexes into this list, so the viewer opens on the
                // tapped photo.
                val photos = adapter.data.filter { it.type == 10003 && it.detail === item.detail }.map { it.imageUrl.orEmpty() }
                PhotoDetailActivity.start(this, ArrayList(photos), item.itemPosition)
            }
        }
    }
}
