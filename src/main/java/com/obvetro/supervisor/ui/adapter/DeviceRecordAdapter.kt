/*
 * Binds one device check record per row, using layout_device_record_end. Each convert call copies
 * the bean's publisher, time, check type and project fields into text views. It then picks the
 * grade background, result text and status icon from the bean's codes. Nothing is cached between
 * rows, so every view touched here is set again on each bind.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.DeviceCheckRecordItemBean
import common.ext.CommonUtils

class DeviceRecordAdapter : BaseQuickAdapter<DeviceCheckRecordItemBean, BaseViewHolder>(R.layout.layout_device_record_end) {

    override fun convert(helper: BaseViewHolder, item: DeviceCheckRecordItemBean) {
        CommonUtils.loadImage(helper.getView(R.id.rivHead), item.publisherImage)
        helper.setText(R.id.tv_checkItemParent, CommonUtils.orPlaceholder(item.checkItemParent))
        helper.setText(R.id.tv_time, CommonUtils.orPlaceholder(item.publishTime))
        helper.setText(R.id.tv_name, CommonUtils.orPlaceholder(item.publisherName))
        // taskResult 3 drives the visibility of the time label, progress view and status icon
        // together; in this BaseViewHolder, setGone shows a view for true and hides it as GONE for
        // false.
        val isRectify = item.taskResult == 3
        helper.setGone(R.id.tv_statusColor, isRectify)
        helper.setGone(R.id.view_progress, isRectify)
        helper.setGone(R.id.iv_taskStatus, isRectify)
        helper.setText(R.id.tv_checkType, item.checkType)
        when (item.grade) {
            "" -> {
                helper.setText(R.id.tv_grade, "")
                helper.setBackgroundRes(R.id.tv_grade, R.drawable.rect_bg_grade_a)
            }
            "" -> {
                helper.setText(R.id.tv_grade, "")
                helper.setBackgroundRes(R.id.tv_grade, R.drawable.rect_bg_grade_b)
            }
            "" -> {
                helper.setText(R.id.tv_grade, "")
                helper.setBackgroundRes(R.id.tv_grade, R.drawable.rect_bg_grade_c)
            }
        }
        when (item.taskResult) {
            1 -> {
                helper.setText(R.id.tv_result, "")
            }
            2 -> {
                helper.setText(R.id.tv_result, "")
            }
            3 -> {
                helper.setText(R.id.tv_result, "")
            }
        }
        // Concatenating with a string hands setText a CharSequence, so allottedTime is shown as
        // text; an Int passed on its own would be read as a string resource id.
        helper.setText(R.id.tv_statusColor, "" + item.allottedTime)
        // There is no else branch, so a code outside 1 to 4 leaves whatever image the recycled
        // view last showed.
        when (item.abarbeitungStatus) {
            1 -> {
                helper.setImageResource(R.id.iv_taskStatus, R.drawable.icon_task_status_feed_undo3)
            }
            2 -> {
                helper.setImageResource(R.id.iv_taskStatus, R.drawable.icon_task_status_feed_undo)
            }
            3 -> {
                helper.setImageResource(R.id.iv_taskStatus, R.drawable.icon_task_status_feed_undo2)
            }
            4 -> {
                helper.setImageResource(R.id.iv_taskStatus, R.drawable.icon_task_status_feed_undo1)
            }
        }
        helper.setText(R.id.tv_projectName, CommonUtils.orPlaceholder(item.projectName))
        helper.setText(R.id.tv_abarbeitungPerson, CommonUtils.orPlaceholder(item.abarbeitungPerson))

    }

}
