/*
 * A compound view that inflates a text view and an underline view into a RelativeLayout and sets
 * them up from custom XML attributes in the constructor. Both children are pinned to the parent's
 * bottom, so the text's margins place it relative to the line. The layout params set here replace
 * any from the inflated layout.
 */
package com.obvetro.supervisor.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvetro.supervisor.R

class UnderlineTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0):RelativeLayout(context, attributeSet, defAttrStyle) {
    private lateinit var textView: TextView
    private lateinit var lineView: View
    init {
        // With attachToRoot set to true, the layout's children are added straight to this view, so
        // findViewById finds them just after.
        LayoutInflater.from(context).inflate(R.layout.ly_underline_text_view, this, true)
        textView = findViewById(R.id.underlineTextView)
        lineView = findViewById(R.id.underline)
        //获取自定义属性
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UnderlineTextView, defAttrStyle, 0)
        //获取各参数值
        val text = typedArray.getString(R.styleable.UnderlineTextView_text) ?: ""
        // Unset attributes fall back to defaults: empty text, the hex color here, the
        // shape_line_gray drawable, and 0dp for the height and every margin. A 0dp height leaves
        // the line with no height unless lineHeight is given.
        val textColor = typedArray.getColor(R.styleable.UnderlineTextView_textColor, Color.parseColor("#999999"))
        val lineBackgroundColor = typedArray.getResourceId(R.styleable.UnderlineTextView_lineBackgroundColor, R.drawable.shape_line_gray)
        // getDimension returns pixels as a float, and toInt below truncates: 1.5dp at density 3 is
        // 4.5px, used as 4.
        val lineHeight = typedArray.getDimension(R.styleable.UnderlineTextView_lineHeight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics))
        val textManagerLeft = typedArray.getDimension(R.styleable.UnderlineTextView_textManagerLeft, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics))
        val textManagerRight = typedArray.getDimension(R.styleable.UnderlineTextView_textManagerRight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics))
        val textManagerTop = typedArray.getDimension(R.styleable.UnderlineTextView_textManagerTop, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics))
        val textManagerBottom = typedArray.getDimension(R.styleable.UnderlineTextView_textManagerBottom, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics))
        // Recycled once every value is read; the array must not be used after this.
        typedArray.recycle()
        //赋值
        textView.text = text
        textView.setTextColor(textColor)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(textManagerLeft.toInt(), textManagerTop.toInt(), textManagerRight.toInt(), textManagerBottom.toInt())
        // The text sits textManagerBottom pixels above the bottom edge; with the default of 0 it
        // shares that edge with the line.
        params.addRule(ALIGN_PARENT_BOTTOM)
        textView.layoutParams = params
        val lineParams = LayoutParams(LayoutParams.MATCH_PARENT, lineHeight.toInt())
        lineParams.addRule(ALIGN_PARENT_BOTTOM)
        lineView.layoutParams = lineParams
        // lineBackgroundColor holds a resource id, so it is applied as a background resource, not
        // as a color value.
        lineView.setBackgroundResource(lineBackgroundColor)
    }
}
