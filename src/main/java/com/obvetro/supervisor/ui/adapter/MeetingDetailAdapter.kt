/*
 * Renders a meeting detail screen as one multi-type list, with rows for basic info, sign-in
 * attendees, minutes photos, empty placeholders and comments. Each row binds a nested RecyclerView
 * to a child adapter created once and reused on every bind. Taps inside those child adapters are
 * wired in the init block and forwarded through callbacks that the host sets with the three setter
 * methods. The host drives voice playback through startPlayRecording and stopPlayRecording, which
 * flip the player flag on comment entries and redraw the comments list. The editMeetingMinutes
 * flag, read at bind time, chooses between an editable and a read-only photo grid for the minutes
 * row.
 */
package com.obvetro.supervisor.ui.adapter

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.MeetingDetaiItemEntity
import com.obvetro.supervisor.entity.PhotoAddEntity
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import com.obvetro.supervisor.widget.EmptyView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import common.ext.CommonUtils.hasItems
import common.ext.orDefault

/**
 * @Description: 会议详情Adapter
 * @FileName: com.obvetro.supervisor.ui.adapter.MeetingDetailAdapter.kt
 */
class MeetingDetailAdapter(var editMeetingMinutes: Boolean = false) : BaseMultiItemQuickAdapter<MeetingDetaiItemEntity, BaseViewHolder>(emptyList()) {

    /**
     * Each child adapter is a single instance shared by every bind of its row type, and each bind
     * replaces its whole data through setNewData.
     */
    private val commentsAdapter = MeetingCommentsAdapter()
    private val attendeesAdapter = MeetingSignInAdapter()
    private val photoAdapter = PhotoItemAdapter()
    private val photoAddAdapter = PhotoItemAddAdapter()
    /**
     * Both photo grids, editable and read-only, share this pool, and their layout managers set
     * recycleChildrenOnDetach so detached photo views return here for reuse.
     */
    private val photoViewPool = RecyclerView.RecycledViewPool()
    /**
     * Built on the first comments bind and then reused, so the same divider instance is removed
     * and re-added instead of stacking new ones.
     */
    private var itemDecoration: HorizontalDividerItemDecoration? = null
    /**
     * These callbacks stay null until the host sets them, and every call site uses ?. so a tap
     * before that does nothing.
     */
    private var playRecordingClickListener: ((url: String, position: Int) -> Unit)? = null
    private var addPhotoClickListener: (() -> Unit)? = null
    private var delPhotoClickListener: ((uuid: String, position: Int) -> Unit)? = null

    init {
        // Only the record-play view reacts, and it plays the first attachment whose fileType is 3.
        // A null fileUrl is sent as an empty string, and comments without such an attachment
        // ignore the tap. The reported position is the comments adapter index that
        // startPlayRecording expects.
        commentsAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.view_RecordPlay) {
                commentsAdapter.getItem(position)?.apply {
                    //语音附件
                    commentAttachmentList?.firstOrNull { att ->
                        att.fileType == 3
                    }?.let { att ->
                        playRecordingClickListener?.invoke(att.fileUrl ?: "", position)
                    }
                }
            }
        }
        // Opens the viewer over the read-only grid's URL list, starting at the tapped index.
        photoAdapter.setOnItemClickListener { _, _, position ->
            PhotoDetailActivity.start(mContext, photoAdapter.data as ArrayList<String>, position)
        }
        photoAddAdapter.setOnItemChildClickListener { _, view, position ->
            val entity = photoAddAdapter.getItem(position)
            when (view.id) {
                R.id.camera_image_view -> {//添加
                    addPhotoClickListener?.invoke()
                }
                R.id.imgPhoto -> {//图片
                    mContext?.let {
                        // Only entries of type 1 are passed to the viewer, while position is the
                        // tapped index in the full photoAddAdapter list.
                        val photoList = photoAddAdapter.data
                                .filter { item -> item.type == 1 }
                                .map { it.path }
                        PhotoDetailActivity.start(it, photoList as ArrayList<String>, position)
                    }
                }
                R.id.delete_image_view -> {//删除
                    delPhotoClickListener?.invoke(entity?.uuid ?: "", position)
                }
            }

        }

        // Binds each row type to a layout, and convert has branches for types 0, 1, 2, 22, 3 and
        // 6.
        addItemType(0, 2131493027)
        addItemType(1, 2131493021)
        addItemType(2, 2131493028)
        addItemType(22, 2131493029)
        addItemType(3, 2131493022)
        addItemType(4, 2131493026)
        addItemType(6, 2131493024)
        addItemType(5, 2131493023)
    }

    /**
     * 设置语音播放点击回调
     */
    fun setOnPlayRecordingClickListener(listener: (url: String, position: Int) -> Unit) {
        playRecordingClickListener = listener
    }

    /**
     * 设置添加图片点击回调
     */
    fun setOnAddPhotoClickListener(listener: () -> Unit) {
        addPhotoClickListener = listener
    }

    /**
     * 设置删除图片点击回调
     */
    fun setOnDelPhotoClickListener(listener: (uuid: String, position: Int) -> Unit) {
        delPhotoClickListener = listener
    }

    /**
     * 停止正在播放的语音
     */
    fun stopPlayRecording() {
        // Looks only at the first row of type 3 and clears only the first comment that has player
        // set.
        data.firstOrNull { it.type == 3 }?.data?.commentList?.firstOrNull {
            it.player
        }?.apply {
            player = false
        }
        commentsAdapter.notifyDataSetChanged()
    }

    /**
     * 开始播放指定语音
     */
    fun startPlayRecording(position: Int) {
        // Takes the same comments adapter index reported by the play callback, then redraws the
        // whole comments list.
        commentsAdapter.data[position]?.player = true
        commentsAdapter.notifyDataSetChanged()
    }

    /**
     * 可添加的图片数量
     */
    fun getCanSendMeetingMinutesCount(): Int {
        // The limit is 9 minus the photos already in the first type 2 row. For example, 4 photos
        // give 5, and a missing row or null list gives 9.
        val meetingImageList = data.firstOrNull { it.type == 2 }?.data?.meetingImageList
        return 9 - (meetingImageList?.size ?: 0)
    }

    override fun convert(helper: BaseViewHolder, item: MeetingDetaiItemEntity) {
        // Selects the branch by the holder's view type rather than by fields of the item.
        when (helper.itemViewType) {
            0 -> {//基础信息
                item.data?.let {
                    helper.setText(R.id.tvProjectName, it.projectName.orDefault())//项目名称
                            .setText(R.id.tvMeetingTheme, it.meetingTheme.orDefault())//会议主题
                            .setText(R.id.tvMeetingStartTime, it.meetingStartTime.orDefault())//会议日期
                            .setText(R.id.tvMeetingDuration, it.meetingDuration.orDefault())//会议时长
                            .setText(R.id.tvMeetingRemark, it.remark.orDefault())//会议摘要
                }
            }
            1 -> {//签到
                val list = item.data?.attendeeList
                // The sign-in count is the attendee list size, shown as 0 when the list is null.
                helper.setText(R.id.tvSign, mContext.getString(R.string.template_meeting_sign_in, "${list?.size ?: 0}"))
                helper.getView<RecyclerView>(R.id.rvContent)?.apply {
                    // A new four-column GridLayoutManager is assigned on every bind of this row.
                    layoutManager = GridLayoutManager(mContext, 4)
                    adapter = attendeesAdapter
                    attendeesAdapter.setNewData(list)
                }
            }
            2 -> {//会议纪要
                Log.e(MeetingDetailAdapter::class.java.simpleName, "editMeetingMinutes = $editMeetingMinutes")
                // The flag is read only when this row binds, so a change needs a rebind of the row
                // before it shows.
                if (editMeetingMinutes) {
                    val list = item.data?.meetingImageList
                    helper.getView<RecyclerView>(R.id.rvContent)?.apply {
                        layoutManager = GridLayoutManager(mContext, 3).also {
                            it.recycleChildrenOnDetach = true
                        }
                        setRecycledViewPool(photoViewPool)
                        adapter = photoAddAdapter
                        photoAddAdapter.run {
                            val resultList = arrayListOf<PhotoAddEntity>()
                            // Each attachment becomes a type 1 entry carrying its file URL (an
                            // empty string when null) and its uuid. A null or empty list gives an
                            // empty grid.
                            if (hasItems(list) && list != null) {
                                resultList.addAll(0, list.map { attachment -> PhotoAddEntity(1, attachment.fileUrl ?: "", attachment.uuid, true) }
                                )
                            }
                            setNewData(resultList)
                        }
                    }
                } else {
                    val list = item.data?.meetingImageList
                    helper.getView<RecyclerView>(R.id.rvContent)?.apply {
                        layoutManager = GridLayoutManager(mContext, 3).also {
                            it.recycleChildrenOnDetach = true
                        }
                        setRecycledViewPool(photoViewPool)
                        adapter = photoAdapter
                        if (!list.isNullOrEmpty()) {
                            photoAdapter.setNewData(list.map { it.fileUrl })
                        }
                    }
                }
            }
            22 -> {//空会议纪要
                // Types 22 and 6 use the same EmptyView and differ only in the message text.
                helper.getView<EmptyView>(R.id.emptyView)?.showContent(false, null, "暂无会议纪要")
            }
            6 -> {//空评论
                helper.getView<EmptyView>(R.id.emptyView)?.showContent(false, null, "暂无评论")
            }
            3 -> {//评论
                item.data?.commentList?.apply comments@{
                    // This return leaves convert entirely, so a null or empty comment list leaves
                    // the nested list unbound.
                    if (isNullOrEmpty()) return
                    helper.getView<RecyclerView>(R.id.rvContent)?.apply {
                        layoutManager = LinearLayoutManager(mContext)
                        if (itemDecoration == null) {
                            itemDecoration = HorizontalDividerItemDecoration.Builder(mContext)
                                    .size((10 * mContext.resources.displayMetrics.density).toInt())
                                    .colorResId(android.R.color.transparent)
                                    .build()
                        }
                        // The divider is only attached when there are at least two comments.
                        // Removing it first keeps exactly one copy on rebinding.
                        if (size > 1) {
                            itemDecoration?.let {
                                removeItemDecoration(it)
                                addItemDecoration(it)
                            }
                        }
                        adapter = commentsAdapter
                        // The label points at the comment list rather than at the RecyclerView
                        // receiver of the inner apply.
                        commentsAdapter.setNewData(this@comments)
                    }
                }
            }
        }
    }

}
