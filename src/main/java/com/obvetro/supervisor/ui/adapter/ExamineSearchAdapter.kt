/*
 * Shows inspection search options grouped into sections: headers come from
 * layout_exam_search_item_footer and options from layout_exam_search_item. Options are drawn as
 * chips whose background and text color follow the entity's select flag. Taps on a chip go to the
 * owner's child click listener. When the list sits in a grid, options with long names take a wider
 * span.
 */
package com.obvetro.supervisor.ui.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.ExamineSearchSectionEntity

/**
* 功能：巡检检索
*/
class ExamineSearchAdapter() : BaseSectionQuickAdapter<ExamineSearchSectionEntity, BaseViewHolder>
    (R.layout.layout_exam_search_item,  R.layout.layout_exam_search_item_footer, arrayListOf()) {

    override fun convertHead(helper: BaseViewHolder, item: ExamineSearchSectionEntity) {
        // The cancel view shows on every header except the one at adapter position 0.
        helper.setGone(R.id.tv_cancel, helper.adapterPosition != 0)
        helper.setText(R.id.tv_name,item.headerr)
    }

    override fun convert(helper: BaseViewHolder, item: ExamineSearchSectionEntity) {
        // An entity with null data binds nothing, so the view keeps its previous content.
        item.data?.let {
            helper.setText(R.id.tv_name, it.name)
            helper.setBackgroundRes(R.id.tv_name, if (it.select) R.drawable.rect_bg_eef3f8 else R.drawable.rect_line_1dp_21_eef3f8)
            helper.setTextColor(R.id.tv_name, if (it.select) ContextCompat.getColor(mContext, R.color.color_e_21) else ContextCompat.getColor(mContext, R.color.color_222222))
            helper.addOnClickListener(R.id.tv_name)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val manager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    // Fixed view types fill the whole row. Other rows span half the grid when the
                    // name has 6 or more characters, else 1. With spanCount 4, "abcdef" gets 2 and
                    // "abc" gets 1; with spanCount 3, integer division gives 1 either way.
                    return if (isFixedViewType(type))
                        manager.spanCount
                    else {
                        val entity = data[position]
                        val searchEntity = entity?.data
                        if (searchEntity != null && searchEntity.name.length >= 6) {
                            manager.spanCount/2
                        }else{
                            1
                        }

                    }
                }
            }
        }
    }
}
