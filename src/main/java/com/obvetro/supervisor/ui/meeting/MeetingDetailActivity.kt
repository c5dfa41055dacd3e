/*
 * Shows one meeting as a list of typed sections built from a single detail response, together with
 * sign-in, minutes photos, voice playback and deletion. initData decides whether the logged-in
 * user is the publisher by comparing names. That flag drives the delete menu, the adapter's mode
 * and which minutes section appears. Every change the view model reports (sign-in, upload, minute
 * deletion) calls loadDetail, and its response rebuilds the whole list in setDetail. Adding photos
 * goes through a remaining-count check, runtime permissions and the Matisse picker;
 * onActivityResult uploads the picked paths.
 */
package com.obvetro.supervisor.ui.meeting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.AccountCache
import app.ui.record.AudioPlayer
import app.util.UriImageLoader
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.MeetingDetaiItemEntity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.OnTaskChangeEvent
import com.obvetro.supervisor.model.bean.MeetingDetailBean
import com.obvetro.supervisor.ui.adapter.MeetingDetailAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.viewmodel.MeetingViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 * 会议详情：基本信息、签到、会议纪要、评论；发起人可上传/删除纪要图片、删除会议
 */
class MeetingDetailActivity : BaseToolBarViewModelActivity<MeetingViewModel>() {

    companion object {
        /**
         * The picker opens only when all three are granted; request code 200 ties the request to
         * onPermissionsGranted.
         */
        private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        /**
         * @param publisher 发起人姓名，与登录用户相同时可编辑纪要和删除会议
         */
        fun start(context: Context, meetingUuid: String, publisher: String) {
            context.startActivity<MeetingDetailActivity>(
                "MEETING_UUID" to meetingUuid,
                "PUBLISHER" to publisher
            )
        }
    }

    private var mMeetingUuid = ""
    private var mPublisher = ""
    /**
     * Set in initData; it must be set before mAdapter is first read, because the lazy adapter
     * captures the value when it is created.
     */
    private var isPublisher = false

    private val mAdapter by lazy { MeetingDetailAdapter(isPublisher) }
    /**
     * One dialog instance is reused for deleting the meeting and for deleting a minute image; each
     * use sets its own content and positive action before showing.
     */
    private val commonDialog by lazy { CommonDialogFragment() }
    /**
     * One player serves every recording in the list.
     */
    private val audioPlayer by lazy { AudioPlayer() }

    override fun providerVMClass() = MeetingViewModel::class.java

    override fun getLayoutId() = R.layout.activity_meeting_detail

    override fun getToolbarTitle() = if (mPublisher.isBlank()) "会议详情" else "${mPublisher}发起的会议"

    /**
     * Only the publisher gets the delete entry.
     */
    override fun setToolbarMenu(): List<ToolBarMenu> =
        if (isPublisher) mutableListOf(ToolBarMenu(1, "删除")) else mutableListOf()

    /**
     * Any menu item leads here; setToolbarMenu offers only the delete item, and only to the
     * publisher.
     */
    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        commonDialog.setContent("确定要删除该会议吗?")
            .setPositiveButton { mViewModel.delMeeting(mMeetingUuid) }
            .showDialog(supportFragmentManager, MeetingDetailActivity::class.java.simpleName)
    }

    override fun initData() {
        super.initData()
        mMeetingUuid = intent?.getStringExtra("MEETING_UUID") ?: ""
        mPublisher = intent?.getStringExtra("PUBLISHER") ?: ""
        // A blank publisher never counts, and a null login user never matches.
        isPublisher = mPublisher.isNotBlank() && mPublisher == AccountCache.loginUser?.name

        mViewModel.meetingDetailLiveData.observe(this) { setDetail(it) }
        mViewModel.signInLiveData.observe(this) {
            Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show()
            // Reloaded so the sign-in section shows the new state.
            loadDetail()
        }
        mViewModel.delMeetingLiveData.observe(this) {
            Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
            // The meeting and task lists reload on this event.
            EventBus.getDefault().post(OnTaskChangeEvent())
            finish()
        }
        // Both minutes changes reload the full detail rather than patching the list.
        mViewModel.uploadMeetingMinutesLiveData.observe(this) { loadDetail() }
        mViewModel.delMeetingMinutesLiveData.observe(this) { loadDetail() }
    }

    override fun initView() {
        super.initView()
        // The layout manager is set before the adapter binds to the same RecyclerView.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        mAdapter.setOnAddPhotoClickListener { showGallery() }
        // uuid identifies the minute image to delete; the position argument is not used.
        mAdapter.setOnDelPhotoClickListener { uuid, _ ->
            commonDialog.setContent("确定要删除这张会议纪要吗?")
                .setPositiveButton { mViewModel.delMeetingMinutes(uuid) }
                .showDialog(supportFragmentManager, MeetingDetailActivity::class.java.simpleName)
        }
        mAdapter.setOnPlayRecordingClickListener { url, position ->
            // One voice at a time: the playing one stops before the tapped one starts.
            audioPlayer.stop()
            mAdapter.stopPlayRecording()
            mAdapter.startPlayRecording(position)
            // The completion callback clears the playing mark in the adapter.
            audioPlayer.play(url) { mAdapter.stopPlayRecording() }
        }
        findViewById<AppCompatButton>(R.id.txtSignIn).setOnClickListener {
            mViewModel.signIn(mMeetingUuid)
        }
        // Initial load; the same method also serves every later refresh.
        loadDetail()
    }

    private fun loadDetail() {
        // A blank meeting uuid requests nothing, so the list stays empty.
        if (mMeetingUuid.isNotBlank()) {
            mViewModel.getDetail(mMeetingUuid)
        }
    }

    /**
     * Sections in order: info, sign-in, minutes (the publisher always gets the photo grid to add
     * to), comments; an empty section shows its empty row.
     */
    private fun setDetail(bean: MeetingDetailBean?) {
        // A null response is ignored and the current list stays.
        bean ?: return
        // Example: a non-publisher with a null meetingImageList gets 22; the same user gets 2 once
        // there is at least one image.
        val minutesType = if (isPublisher || !bean.meetingImageList.isNullOrEmpty()) 2 else 22
        // Example: a null or empty commentList gives 6, one comment or more gives 3.
        val commentsType = if (bean.commentList.isNullOrEmpty()) 6 else 3
        // Types 0, 1, 4 and 5 are always present; all six entries share the same bean.
        mAdapter.setNewData(mutableListOf(
            MeetingDetaiItemEntity(0, bean),
            MeetingDetaiItemEntity(1, bean),
            MeetingDetaiItemEntity(4, bean),
            MeetingDetaiItemEntity(minutesType, bean),
            MeetingDetaiItemEntity(5, bean),
            MeetingDetaiItemEntity(commentsType, bean)
        ))
    }

    private fun showGallery() {
        // The adapter reports how many more images fit; at zero or below, only the limit message
        // is shown.
        if (mAdapter.getCanSendMeetingMinutesCount() <= 0) {
            Toast.makeText(this, "最多上传9张会议纪要", Toast.LENGTH_SHORT).show()
        } else if (EasyPermissions.hasPermissions(this, *permissions)) {
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .maxSelectable(mAdapter.getCanSendMeetingMinutesCount())
                .imageEngine(UriImageLoader())
                .forResult(1001)
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), 200, *permissions)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // All three permissions are checked again because a grant may cover only some of them; the
        // retry repeats the count check too.
        if (requestCode == 200 && EasyPermissions.hasPermissions(this, *permissions)) {
            showGallery()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val paths = Matisse.obtainPathResult(data)
        // Uploads only for the picker's request code and a successful result with at least one
        // path.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && !paths.isNullOrEmpty()) {
            mViewModel.uploadMeetingMinutes(this, mMeetingUuid, paths)
        }
    }

    override fun onDestroy() {
        // Stops playback so no audio continues after the screen is gone.
        audioPlayer.stop()
        super.onDestroy()
    }
}
