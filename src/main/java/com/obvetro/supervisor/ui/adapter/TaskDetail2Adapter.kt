/*
 * Binds the rows of a task-detail list in which each row's numeric type code picks one of fourteen
 * layouts registered in the init block. The constructor registers those codes. Each time a row is
 * shown, convert then runs two independent dispatches on the holder's view type. The first fills
 * task fields from item.detail for codes 20001, 20002 and 20004, but only when detail is non-null.
 * The second fills comment, voice, video and photo rows from item.comment and the item's own
 * fields. Taps on chosen child views are only registered here and handled by whoever listens for
 * item-child clicks.
 */
package com.obvetro.supervisor.ui.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.TaskDetailItem2
import com.obvetro.supervisor.widget.RecordPlayButton

import common.ext.dp2px
import common.ext.loadImage
import common.ext.loadVideoCover
import common.ext.orDefault

import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.TextDrawable.IShapeBuilder
import com.amulyakhare.textdrawable.util.ColorGenerator

/**
 * Passing null as the initial data makes the base adapter start with an empty list; rows arrive
 * later through the adapter's data-setting calls.
 */
class TaskDetail2Adapter :
    BaseMultiItemQuickAdapter<TaskDetailItem2, BaseViewHolder>(null) {

    /**
     * ColorGenerator derives the color from the key's hash, so the same commentator name always
     * gets the same palette color across rows and scrolls.
     */
    private val mColorGenerator: ColorGenerator = ColorGenerator.MATERIAL
    /**
     * One shape builder is shared by every letter-avatar drawable this adapter creates.
     */
    private val textDrawable: IShapeBuilder = TextDrawable.builder()

    /**
     * Each code is paired with the layout inflated for it. Codes 30001–30003, 20003, 20005 and
     * 10006 only get a layout, because convert binds no data for them.
     */
    init {
        addItemType(30001, R.layout.item_task_detail_sf)
        addItemType(30002, R.layout.item_task_detail_sfjfl)
        addItemType(30003, R.layout.item_task_detail_sjrl)
        addItemType(20001, R.layout.item_task_detail_wms)
        addItemType(20002, R.layout.item_task_detail_wmq)
        addItemType(20003, R.layout.item_task_detail_qdf)
        addItemType(20004, R.layout.item_task_detail_qdfjfl)
        addItemType(20005, R.layout.item_task_detail_qdfrl)
        addItemType(10004, R.layout.item_task_comment_person)
        addItemType(10005, R.layout.item_task_comment_check)
        addItemType(10001, R.layout.item_task_detail_voice)
        addItemType(10002, R.layout.item_task_detail_video)
        addItemType(10003, R.layout.item_task_detail_photo)
        addItemType(10006, R.layout.item_task_detail_lw)
    }

    /**
     * Both dispatches run for every row. A 2000x row falls into the empty else of the second when,
     * and a 1000x row matches none of the first chain. Holders are recycled, so any view a branch
     * does not set keeps whatever the previous row left in it.
     */
    override fun convert(helper: BaseViewHolder, item: TaskDetailItem2) {
        val detail = item.detail
        val comment = item.comment
        val type = helper.itemViewType

        // When detail is null, no branch of this chain matches and the row's views are left
        // untouched.
        if (type == 20001 && detail != null) {
            helper.setText(R.id.item_task_detail_task_name, detail.projectName.orDefault())
            helper.setText(R.id.item_task_detail_task_type, detail.checkType.orDefault())
            helper.setText(R.id.item_task_detail_task_category, detail.checkItemSon.orDefault())
            helper.setText(R.id.item_task_detail_task_level, detail.grade.orDefault())
        } else if (type == 20002 && detail != null) {
            helper.setText(
                R.id.item_task_detail_remark_text,
                detail.infoNoteText
            )
            // Only statuses 1–4 change the tag background. Any other value, including null, skips
            // the when, and the background set by the layout or an earlier binding stays.
            when (detail.abarbeitungStatus) {
                1 -> helper.setBackgroundRes(
                    R.id.item_task_detail_remark_task_tag,
                    R.drawable.tag_remark_verge_rectification
                )
                2 -> helper.setBackgroundRes(
                    R.id.item_task_detail_remark_task_tag,
                    R.drawable.tag_remark_verge_unrectified
                )
                3 -> helper.setBackgroundRes(
                    R.id.item_task_detail_remark_task_tag,
                    R.drawable.tag_remark_rectification
                )
                4 -> helper.setBackgroundRes(
                    R.id.item_task_detail_remark_task_tag,
                    R.drawable.tag_remark_unrectified
                )
            }
        } else if (type == 20004 && detail != null) {
            helper.setText(R.id.item_task_detail_result_tv_fl, detail.taskResultName.orDefault())
            // Result 1 colors the label green, 2 red and 3 orange. Other values leave the color
            // from the layout or the previous binding.
            when (detail.taskResult) {
                1 -> helper.setTextColor(
                    R.id.item_task_detail_result_tv_fl,
                    ContextCompat.getColor(mContext, R.color.green_50)
                )
                2 -> helper.setTextColor(
                    R.id.item_task_detail_result_tv_fl,
                    ContextCompat.getColor(mContext, R.color.red_50)
                )
                3 -> helper.setTextColor(
                    R.id.item_task_detail_result_tv_fl,
                    ContextCompat.getColor(mContext, R.color.orange_50)
                )
            }
            helper.setText(
                R.id.item_task_detail_task_deal_tv_fl,
                detail.abarbeitungPerson.orDefault()
            )
            // Taps on the person text are reported through the adapter's item-child click listener
            // rather than handled here.
            helper.addOnClickListener(R.id.item_task_detail_task_deal_tv_fl)

            helper.setText(
                R.id.item_task_detail_limit_date_tv_fl,
                detail.allottedTime.orDefault()
            )
            // In this adapter library, setGone's flag means "visible". The person and limit-date
            // fields are therefore shown only when taskResult is 3 and are gone for any other
            // result.
            helper.setGone(R.id.item_task_detail_task_deal_tv_fl, detail.taskResult == 3)
            helper.setGone(R.id.item_task_detail_limit_date_tv_fl, detail.taskResult == 3)

            helper.setText(
                R.id.item_task_detail_inspector_tv_fl,
                detail.checkPerson.orDefault()
            )
            helper.setText(
                R.id.item_task_detail_check_date_tv_fl,
                detail.checkTime.orDefault()
            )
            helper.setText(
                R.id.item_task_detail_location_tv_fl,
                detail.location.orDefault()
            )
        }

        // 通用Item相关控件设置
        when (helper.itemViewType) {
            10004 -> {
                val iconView = helper.getView<AppCompatImageView>(R.id.item_task_detail_person_iv_fl)
                // With a null comment the avatar is left as it was, while the name and date below
                // fall back to orDefault.
                if (comment != null) {
                    // A null or blank headImgUrl gets the letter drawable.
                    comment.headImgUrl.orEmpty().let { url ->
                        if (url.isNotBlank()) {
                            iconView.loadImage(comment.headImgUrl)
                        } else {
                            // Without a head image, draw the commentator's first character instead
                            val initial = comment.commentator?.let { name ->
                                if (name.isNotBlank()) comment.commentator!!.first() else ""
                            } ?: ""
                            // For commentator "Wang" the initial is 'W'. A null or blank name
                            // gives an empty string, so the round drawable is drawn with no text.
                            iconView.setImageDrawable(
                                textDrawable.buildRound(
                                    initial.toString(),
                                    mColorGenerator.getColor(comment.commentator)
                                )
                            )
                        }
                    }
                }
                helper.setText(
                    R.id.item_task_detail_person_tv_fl,
                    comment?.commentator.orDefault()
                )
                // Type 1 hides the tag icon and clears the state text. Types 2 and 3 show the icon
                // with their own image and label. A null comment or any other type changes neither
                // view.
                when (comment?.type) {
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
                    comment?.publishTime.orDefault()
                )
            }
            // orDefault("") leaves the text empty rather than showing a placeholder.
            10005 -> helper.setText(
                R.id.item_task_detail_content_tv_fl,
                comment?.contentText.orDefault("")
            )
            10001 -> {
                val voiceBtn = helper.getView<RecordPlayButton>(R.id.voice_btn)
                voiceBtn.hideDealBtn()
                // The playing flag lives on the item, so the animation survives rebinding. Both
                // branches are needed so that a recycled button from a playing row stops
                // animating.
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
                // Only the cover image is loaded here. The continue control's tap goes to the
                // item-child click listener.
                videoView.loadVideoCover(item.videoUrl)
                helper.addOnClickListener(R.id.item_task_detail_continue_tv)
            }
            10003 -> {
                helper.addOnClickListener(R.id.item_task_detail_photo_rl)
                val photoView = helper.getView<AppCompatImageView>(R.id.imgPhoto)
                photoView.loadImage(item.imageUrl)
                // 居中格子
                when (item.itemPosition % 3) {
                    // The column comes from itemPosition modulo 3. For example, 6 → 0 gives 15dp
                    // padding with the second spacer gone, 7 → 1 gives 10dp, and 8 → 2 gives 10dp
                    // with the second spacer shown. Kotlin's % keeps the dividend's sign, so a
                    // negative position matches no branch and keeps the recycled spacing.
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
     * Converts the dp value with dp2px and writes it back through layoutParams, which makes the
     * view request a new layout. The view must already have layout params, as inflated children
     * do.
     */
    private fun View.setWidth(width: Int) {
        val params = layoutParams
        params.width = context.dp2px(width)
        layoutParams = params
    }
}
