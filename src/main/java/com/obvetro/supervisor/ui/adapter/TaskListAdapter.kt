/*
 * Binds each ExamineTask to one item_list_task row through BaseQuickAdapter, which calls convert
 * once per row with that row's holder and task. convert first builds the avatar, either loading an
 * image address or drawing a round letter tile colored from the publisher. It then writes the text
 * fields and formatted check date. Next it toggles the result-dependent views. Last, it picks the
 * grade label background and state icon from small integer codes.
 */
package com.obvetro.supervisor.ui.adapter

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatImageView
import app.util.format
import app.util.parseDate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineTask
import common.ext.loadImage
import common.ext.trimBlankTo
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator

class TaskListAdapter :
    BaseQuickAdapter<ExamineTask, BaseViewHolder>(R.layout.item_list_task) {

    /**
     * Kept for the adapter's lifetime, so one publisher key always maps to the same tile color.
     */
    private val colorGenerator = ColorGenerator.MATERIAL
    /**
     * One builder is reused for every row's round tile.
     */
    private val drawableBuilder = TextDrawable.builder()

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    public override fun convert(helper: BaseViewHolder, item: ExamineTask) {

        /*处理头像*/
        val headImg = helper.getView<AppCompatImageView>(R.id.iv_head_image)
        // orEmpty turns a null address into an empty string, so a missing address also reaches the
        // blank branch and gets a letter tile.
        val publisherImage = item.publisherImage.orEmpty()
        // 没有头像地址或地址为空白时用发布人首字生成头像
        if (publisherImage != null) {
            if (publisherImage.isBlank()) {
                val publisher = item.publisher
                // A null or blank publisher yields a space; otherwise the first character is used,
                // so "Alpha" gives 'A'.
                val letter = if (publisher == null) {
                    " "
                } else if (publisher.isBlank()) {
                    " "
                } else {
                    publisher.firstOrNull()
                }
                letter.toString().let {
                    val color = colorGenerator.getColor(item.publisher)
                    // 创建一个 TextDrawable
                    val drawable = drawableBuilder.buildRound(it, color)
                    headImg.setImageDrawable(drawable)
                }
            } else {
                // A non-blank address is loaded into the avatar view.
                headImg.loadImage(item.publisherImage)
            }
        }
        // The child item is appended directly after the parent only when non-blank, so "Fire" and
        // "Exits" show "FireExits", and a blank child leaves just "Fire".
        helper.setText(
            R.id.tv_subject,
            "${item.checkItemParent}${
                if (item.checkItemSon.isNullOrBlank()) "" else "" + item.checkItemSon
            }"
        )

        // A checkTime in yyyy-MM-dd form is shown as yyyy/MM/dd, and a null parse result clears
        // the field. Any thrown exception is caught, leaving the date view unchanged.
        try {
            // 检查时间
            val time = item.checkTime.parseDate("yyyy-MM-dd")
            if (time != null) helper.setText(
                R.id.tv_date,
                time.format("yyyy/MM/dd")
            ) else helper.setText(R.id.tv_date, "")
        } catch (error: Exception) {
        }

        helper.setText(R.id.tv_sponsor, item.publisher)

        // Result code 3 hides the allotted time, rectification status and state views; every other
        // code shows them.
        if (item.taskResult == 3) {
            helper.setGone(R.id.tvAllottedTime, true)

            helper.setGone(R.id.ivAbarbeitungStatus, true)
            helper.setGone(R.id.ivState, true)
        } else {
            helper.setGone(R.id.tvAllottedTime, false)

            helper.setGone(R.id.ivAbarbeitungStatus, false)
            helper.setGone(R.id.ivState, false)
        }

        /*检查类型*/
        helper.setText(R.id.tv_type, item.checkType)
        /*危险等级*/
        when (item.grade) {
            // Only grades 1, 2 and 3 set a label background; other values leave the label as it
            // was.
            1 -> {
                helper.setText(R.id.tcl_rank, "")
                helper.setBackgroundRes(R.id.tcl_rank, R.drawable.text_label_2)

            }
            2 -> {
                helper.setText(R.id.tcl_rank, "")
                helper.setBackgroundRes(R.id.tcl_rank, R.drawable.text_label_4)

            }
            3 -> {
                helper.setText(R.id.tcl_rank, "")
                helper.setBackgroundRes(R.id.tcl_rank, R.drawable.text_label_3)

            }
        }
        when (item.taskResult) {
            1 -> {
                helper.setText(R.id.tvResultStatus, "")

            }

            2 -> {
                helper.setText(R.id.tvResultStatus, "")
            }
            3 -> {
                helper.setText(R.id.tvResultStatus, "")
            }
        }
        // The allotted time is shown through a string template.
        helper.setText(R.id.tvAllottedTime, "${item.allottedTime}")

        // Status codes 1 to 4 each choose one drawable for ivState; other codes leave its image
        // unchanged.
        when (item.abarbeitungStatus) {
            1 -> {
                helper.setImageResource(R.id.ivState, R.drawable.svg_red_lv)
            }

            2 -> {
                helper.setImageResource(R.id.ivState, R.drawable.svg_dodger_blue)
            }
            3 -> {
                helper.setImageResource(R.id.ivState, R.drawable.svg_yellow_lv)
            }
            4 -> {
                helper.setImageResource(R.id.ivState, R.drawable.svg_green_lv)
            }
        }

        helper.setText(R.id.tvProjectName, item.projectName.trimBlankTo())
        helper.setText(R.id.tvAbarbeitungPerson, item.abarbeitungPerson.trimBlankTo())
        helper.setText(R.id.tvLocation, item.location.trimBlankTo())
    }
}
