/*
 * Reads the maxHeight attribute once at construction and applies it on every measure pass, so the
 * list grows with its content up to that height and then scrolls inside it.
 */
package com.obvetro.supervisor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.obvetro.supervisor.R

/**
 * 限制最大高度的RecyclerView(属性maxHeight，0为不限)，内容更多时在其中滚动
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0
) : RecyclerView(context, attributeSet, defAttrStyle) {

    private val maxHeight: Int

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecyclerView)
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The AT_MOST spec replaces the parent's height spec entirely, even a smaller or EXACTLY
        // one; a cap of 0 keeps the parent's spec.
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }
}
