/*
 * Binds each ExamineTask to a row of the local task list. A row has an avatar, a title, a check
 * date and the publisher, plus several badges and icons chosen from numeric codes. If the image
 * URL is blank, the avatar falls back to a round letter drawable built from the publisher's first
 * character. The checkbox icon is redrawn from the item's select flag on every bind.
 */
package com.obvetro.supervisor.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import common.ext.CommonUtils
import com.obvetro.supervisor.model.bean.ExamineTask
import app.util.DateUtils

@Suppress("PrivatePropertyName")
class CheckListAddAdapter :
    BaseQuickAdapter<ExamineTask, BaseViewHolder>(R.layout.item_task_local) {
    /**
     * MATERIAL picks a palette color from the key, so the same publisher gets the same avatar
     * color on every bind.
     */
    private val mColorGenerator: ColorGenerator = ColorGenerator.MATERIAL
    private val textDrawable: TextDrawable.IShapeBuilder = TextDrawable.builder()

    override fun convert(helper: BaseViewHolder, item: ExamineTask) {
        val aivAvatar: AppCompatImageView = helper.getView(R.id.aivAvatar)
        item.publisherImage.orEmpty().apply {
            if (isBlank().not()) {
                CommonUtils.loadImage(aivAvatar, item.publisherImage)
            } else {
                // A null or blank publisher gives a space; otherwise the result is the first
                // character, so "Wang" gives 'W'. The "$name" template turns that character back
                // into a string.
                val name = item.publisher?.run {
                    if (isBlank()) {
                        " "
                    } else {
                        this.firstOrNull()
                    }
                } ?: " "
                val drawable = textDrawable.buildRound(
                    "$name",
                    mColorGenerator.getColor(item.publisher)
                )
                aivAvatar.setImageDrawable(drawable)
            }
        }
        // The sub-item text is appended only when it is neither null nor blank; otherwise the
        // title is checkItemParent alone.
        val sonText = if (item.checkItemSon.isNullOrBlank()) "" else "" + item.checkItemSon
        val title = item.checkItemParent + sonText
        helper.setText(R.id.tvPointDesc, title)
        setCheckTime(helper, item)

        helper.setText(R.id.tvName, item.publisher)
        // Result code 3 sets the visibility of the time-left text, the rectify mark and the status
        // icon together through setGone.
        val isRectify = item.taskResult == 3
        helper.setGone(R.id.tvTimeLeft, isRectify)
        helper.setGone(R.id.aivRectify, isRectify)
        helper.setGone(R.id.aivIcon, isRectify)
        helper.setText(R.id.tvCheckType, item.checkType)
        // Grades 1, 2 and 3 give the yellow, red and ordinary badge backgrounds; any other grade
        // sets nothing on this view.
        when (item.grade) {
            1 -> {
                helper.setText(R.id.tvCheckItemLevel, "")
                helper.setBackgroundRes(R.id.tvCheckItemLevel, R.drawable.bg_grade_list_yellow)
            }
            2 -> {
                helper.setText(R.id.tvCheckItemLevel, "")
                helper.setBackgroundRes(R.id.tvCheckItemLevel, R.drawable.bg_grade_list_red)
            }
            3 -> {
                helper.setText(R.id.tvCheckItemLevel, "")
                helper.setBackgroundRes(R.id.tvCheckItemLevel, R.drawable.bg_grade_list_ordinary)
            }
        }

        when (item.taskResult) {
            1 -> {
                helper.setText(R.id.tvComplete, "")
            }
            2 -> {
                helper.setText(R.id.tvComplete, "")
            }
            3 -> {
                helper.setText(R.id.tvComplete, "")
            }
        }
        helper.setText(R.id.tvTimeLeft, "${item.allottedTime}")
        // Status codes 1 to 4 each choose one of four local icons for aivIcon; other codes set no
        // icon here.
        when (item.abarbeitungStatus) {
            1 -> {
                helper.setImageResource(R.id.aivIcon, R.drawable.icon_local_abding)
            }
            2 -> {
                helper.setImageResource(R.id.aivIcon, R.drawable.icon_local_abded)
            }
            3 -> {
                helper.setImageResource(R.id.aivIcon, R.drawable.icon_local_checking)
            }
            4 -> {
                helper.setImageResource(R.id.aivIcon, R.drawable.icon_local_checked)
            }
        }
        //项目名称
        helper.setText(R.id.tvProjectName, CommonUtils.orDefault(item.projectName))
        helper.setText(R.id.tvUnit, CommonUtils.orDefault(item.abarbeitungPerson))

        helper.setText(R.id.tvContent, CommonUtils.orDefault(item.location))
        // The checkbox image follows the select flag, so a change to select shows only after the
        // row is bound again.
        val resInt = if (item.select) {
            R.drawable.icon_check_select
        } else {
            R.drawable.icon_check_normal
        }
        helper.setImageResource(R.id.ivCheck, resInt)
    }

    private fun setCheckTime(helper: BaseViewHolder, item: ExamineTask) {
        try {
            // checkTime is read as yyyy-MM-dd and shown as yyyy/MM/dd. A null parse result clears
            // the text, and any exception is caught and leaves the view as it was.
            val date = DateUtils.parse(item.checkTime, "yyyy-MM-dd")
            date?.apply {
                helper.setText(R.id.tvCheckTime, DateUtils.format(this, "yyyy/MM/dd"))
            } ?: helper.setText(R.id.tvCheckTime, "")
        } catch (e: Exception) {
        }
    }


}
