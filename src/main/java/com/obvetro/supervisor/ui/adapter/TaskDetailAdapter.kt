/*
 * Binds a task-detail list in which each row's type code selects one of six layouts: a commenter
 * header, comment text, voice, video, photo, and a layout with no binding. The commenter header
 * and comment text come from item.detail, which is read without null checks. Voice, video and
 * photo rows use fields on the item itself. A single when on the holder's view type does all
 * binding. Child-view taps are only registered here and are delivered through the adapter's
 * item-child click listener.
 */
package com.obvetro.supervisor.ui.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.TaskDetailItem
import com.obvetro.supervisor.widget.RecordPlayButton

import common.ext.dp2px
import common.ext.loadImage
import common.ext.loadVideoCover
import common.ext.orDefault

import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.TextDrawable.IShapeBuilder
import com.amulyakhare.textdrawable.util.ColorGenerator

/**
 * The null initial data becomes an empty list in the base adapter until rows are supplied.
 */
class TaskDetailAdapter :
    BaseMultiItemQuickAdapter<TaskDetailItem, BaseViewHolder>(null) {

    /**
     * Colors come from the key's hash, so one commentator name always maps to the same palette
     * color.
     */
    private val mColorGenerator: ColorGenerator = ColorGenerator.MATERIAL
    private val textDrawable: IShapeBuilder = TextDrawable.builder()

    /**
     * Code 10006 gets a layout, but convert binds nothing for it.
     */
    init {
        addItemType(10004, R.layout.item_task_comment_person)
        addItemType(10005, R.layout.item_task_comment_check)
        addItemType(10001, R.layout.item_task_detail_voice)
        addItemType(10002, R.layout.item_task_detail_video)
        addItemType(10003, R.layout.item_task_detail_photo)
        addItemType(10006, R.layout.item_task_detail_lw)
    }

    /**
     * Holders are recycled between rows, so a view this method leaves unset keeps the previous
     * row's state.
     */
    override fun convert(helper: BaseViewHolder, item: TaskDetailItem) {
        val detail = item.detail
        when (helper.itemViewType) {
            10004 -> {
                val iconView = helper.getView<AppCompatImageView>(R.id.item_task_detail_person_iv_fl)
                // A null or blank headImgUrl gets the letter drawable.
                detail.headImgUrl.orEmpty().let { url ->
                    if (url.isNotBlank()) {
                        iconView.loadImage(detail.headImgUrl)
                    } else {
                        // Without a head image, draw the commentator's first character instead
                        val initial = detail.commentator?.let { name ->
                            if (name.isNotBlank()) detail.commentator!!.first() else ""
                        } ?: ""
                        // Example: commentator "Zhao" yields 'Z'. A null or blank name yields an
                        // empty string, giving a colored circle without a letter.
                        iconView.setImageDrawable(
                            textDrawable.buildRound(
                                initial.toString(),
                                mColorGenerator.getColor(detail.commentator)
                            )
                        )
                    }
                }
                helper.setText(
                    R.id.item_task_detail_person_tv_fl,
                    detail.commentator.orDefault()
                )
                // Type 1 hides the tag icon and blanks the state text. Types 2 and 3 show the icon
                // with a role image and label. Other values change neither view.
                when (detail.type) {
                    1 -> {
                        helper.setGone(R.id.item_task_detail_person_tag_iv, false)
                        helper.setText(R.id.item_task_detail_person_state_tv, "")
                    }
                    2 -> {
                        helper.setGone(R.id.item_task_detail_person_tag_iv, true)
                        helper.setImageResource(R.id.item_task_detail_person_tag_iv, R.drawable.comment_icon_fjy)
                        helper.setText(R.id.item_task_detail_person_state_tv, "检查（复检员）")
                    }
                    3 -> {
                        helper.setGone(R.id.item_task_detail_person_tag_iv, true)
                        helper.setImageResource(R.id.item_task_detail_person_tag_iv, R.drawable.comment_icon_zgr)
                        helper.setText(R.id.item_task_detail_person_state_tv, "整改人")
                    }
                }
                helper.setText(
                    R.id.item_task_detail_date_tv_fl,
                    detail.publishTime.orDefault()
                )
            }
            // orDefault("") leaves the text empty rather than showing a placeholder.
            10005 -> helper.setText(
                R.id.item_task_detail_content_tv_fl,
                detail.contentText.orDefault("")
            )
            10001 -> {
                val voiceBtn = helper.getView<RecordPlayButton>(R.id.voice_btn)
                voiceBtn.hideDealBtn()
                // The item's playing flag drives the animation. Both branches are needed so a
                // recycled button does not keep animating for a stopped row.
                voiceBtn.setTimeLength(item.voiceLength)
                helper.addOnClickListener(R.id.voice_btn)
                if (item.playing) {
                    voiceBtn.startAnim()
                } else {
                    voiceBtn.stopAnim()
                }
            }
            10002 -> {
                val videoView = helper.getView<AppCompatImageView>(R.id.imgVideo)
                videoView.loadVideoCover(item.videoUrl)
                helper.addOnClickListener(R.id.item_task_detail_continue_tv)
            }
            10003 -> {
                helper.addOnClickListener(R.id.item_task_detail_photo_rl)
                val photoView = helper.getView<AppCompatImageView>(R.id.imgPhoto)
                photoView.loadImage(item.imageUrl)
                // 居中格子
                when (item.itemPosition % 3) {
                    // The remainder of itemPosition over 3 gives the column. For example, 3 gives
                    // 15dp padding with the second spacer gone, 4 gives 10dp, and 5 gives 10dp
                    // with the second spacer shown. A negative position matches no branch.
                    0 -> {
                        helper.setGone(R.id.item_task_detail_photo_padding_v, true)
                        val paddingView = helper.getView<View>(R.id.item_task_detail_photo_padding_v)
                        paddingView.setWidth(15)
                        helper.setGone(R.id.item_task_detail_photo_padding_v_other, false)
                    }
                    1 -> {
                        helper.setGone(R.id.item_task_detail_photo_padding_v, true)
                        val paddingView = helper.getView<View>(R.id.item_task_detail_photo_padding_v)
                        paddingView.setWidth(10)
                        helper.setGone(R.id.item_task_detail_photo_padding_v_other, false)
                    }
                    2 -> {
                        helper.setGone(R.id.item_task_detail_photo_padding_v, true)
                        val paddingView = helper.getView<View>(R.id.item_task_detail_photo_padding_v)
                        paddingView.setWidth(10)
                        helper.setGone(R.id.item_task_detail_photo_padding_v_other, true)
                    }
                }
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * The dp width is converted to pixels, then layoutParams is reassigned so the view lays itself
     * out again. This needs non-null layout params, as an inflated child has.
     */
    private fun View.setWidth(width: Int) {
        val params = layoutParams
        params.width = context.dp2px(width)
        layoutParams = params
    }
}
