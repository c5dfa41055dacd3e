/*
 * Renders meeting comments, each with avatar, author, time, text and attachments. Attachments are
 * split by fileType into one voice clip, one video and a list of images. The voice clip drives a
 * RecordPlayButton, the video a cover with a play button, and the images a nested three-column
 * grid. Taps on the record button go to the adapter's child click listener, while video and image
 * taps start their activities directly.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.Comment
import com.obvetro.supervisor.model.bean.CommentAttachment
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import com.obvetro.supervisor.widget.RecordPlayButton
import common.ext.CommonUtils
import com.obvetro.supervisor.ext.visible
import org.jetbrains.anko.sdk27.coroutines.onClick

class MeetingCommentsAdapter() : BaseQuickAdapter<Comment, BaseViewHolder>
    (R.layout.layout_meeting_comment_item) {

    override fun convert(helper: BaseViewHolder, item: Comment) {
        val imag_head = helper.getView<ImageView>(R.id.imag_head)
        imag_head?.let {
            CommonUtils.loadImage(it,item.headImgUrl)
        }
        helper.setText(R.id.tv_name, CommonUtils.orPlaceholder(item.commentator))
        helper.setText(R.id.tv_time, CommonUtils.orPlaceholder(item.publishTime))
        helper.setText(R.id.tv_content, CommonUtils.orDefault(item.contentText,""))
        val view_RecordPlay = helper.getView<RecordPlayButton>(R.id.view_RecordPlay).apply { this.hideDealBtn() }
        // Playback is left to whoever handles the child click; the animation below only follows
        // item.player.
        helper.addOnClickListener(R.id.view_RecordPlay)
        val rl_play_bfz = helper.getView<RelativeLayout>(R.id.rl_play_bfz)
        val iv_bfz_bg = helper.getView<ImageView>(R.id.iv_bfz_bg)
        val iv_bfz_bf = helper.getView<ImageView>(R.id.iv_bfz_bf)
        val rv_PhotoList = helper.getView<RecyclerView>(R.id.rv_PhotoList).apply {
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 3)
        }
      // A null attachment list is treated as empty. find keeps only the first attachment with
      // fileType 3 and the first with fileType 2, while every fileType 1 attachment goes into
      // images.
      val  commentAttachmentList: List<CommentAttachment> = item.commentAttachmentList ?: arrayListOf()
        val voice = commentAttachmentList.find { it.fileType == 3 }
        val video = commentAttachmentList.find { it.fileType == 2 }
        val images = ArrayList<CommentAttachment>().apply {
            commentAttachmentList.forEach {
                if(it.fileType == 1){
                    add(it)
                }
            }
        }

        //语音消息
        view_RecordPlay.visible(voice != null)
        voice?.let {
            view_RecordPlay.setTimeLength(it.voiceLength?:"")
            if (item.player) {
                view_RecordPlay.startAnim()
            } else {
                // The animation is stopped explicitly because holders are recycled, and a row may
                // still carry the animation of another comment.
                view_RecordPlay.stopAnim()
            }
        }
        //播放按钮
        if (video != null) {
            rl_play_bfz.visible(true)
            rv_PhotoList.visible(false)
            CommonUtils.loadVideoCover(iv_bfz_bg, video.fileUrl?:"")
            iv_bfz_bf.onClick {
                mContext?.let {
                    VideoPlayerActivity.start(it, video.fileUrl?:"")
                }
            }
        } else {
            rl_play_bfz.visible(false)
        }
        // Images take precedence: when any exist, the video container is hidden again even if a
        // video was found above.
        if (CommonUtils.hasItems(images)) {
            rl_play_bfz.visible(false)
            rv_PhotoList.visible(true)
            // A new PhotoItemAdapter is created on each bind. Its click opens PhotoDetailActivity
            // with all image URLs and the tapped position as the start index.
            val photoAdapter = PhotoItemAdapter().apply {
                setOnItemClickListener { adapter, view, position ->
                    mContext?.let {
                        PhotoDetailActivity.start(it, this.data as ArrayList<String>,position)
                    }
                }
                setNewData(images.map {  it.fileUrl })
            }
            rv_PhotoList.adapter = photoAdapter
        } else {
            rv_PhotoList.visible(false)
        }
    }

}
