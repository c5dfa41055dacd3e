/*
 * A multi-type list of check records. Task rows of types 1 and 2 share one layout and are drawn by
 * passing them to a private TaskListAdapter instance, while type 3 meeting rows are bound here.
 * Each row's type comes from its TaskItemEntity, and item.data carries the fields for both row
 * kinds.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.TaskItemEntity
import common.ext.loadImage
import common.ext.orDefault

/**
 * The check records of the task list: task rows (types 1, 2) as TaskListAdapter draws them, and
 * meeting rows (type 3).
 */
class TaskFlowAdapter : BaseMultiItemQuickAdapter<TaskItemEntity, BaseViewHolder>(null) {

    /**
     * Held only so its convert can bind task rows with this adapter's view holders; it is not
     * attached to any list.
     */
    private val taskRows = TaskListAdapter()

    init {
        // Types 1 and 2 map to the same task layout, so TaskListAdapter's binding fits both.
        addItemType(1, R.layout.item_list_task)
        addItemType(2, R.layout.item_list_task)
        addItemType(3, R.layout.item_list_meeting)
    }

    override fun convert(helper: BaseViewHolder, item: TaskItemEntity) {
        when (helper.itemViewType) {
            // Both task types go to the same binding, so anything that differs between them must
            // come from the data itself.
            1, 2 -> taskRows.convert(helper, item.data)
            3 -> {
                // Meeting rows reuse record fields: the publisher image and name, the meeting
                // theme, and checkTime as the meeting date, with text values going through
                // orDefault.
                helper.getView<ImageView>(R.id.iv_head_image).loadImage(item.data.publisherImage, iconRes = R.drawable.ic_head_default)
                helper.setText(R.id.tv_subject, item.data.meetingTheme.orDefault())
                helper.setText(R.id.tv_sponsor, item.data.publisher.orDefault())
                helper.setText(R.id.tv_date, item.data.checkTime.orDefault())
                helper.setText(R.id.tvProjectName, item.data.projectName.orDefault())
            }
        }
    }
}
