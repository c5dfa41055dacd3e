/*
 * Stand-in for TextDrawable (com.amulyakhare.textdrawable), which no registry serves. Built on the
 * Android SDK's ShapeDrawable, Paint and Canvas; only the members the app calls.
 */
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import kotlin.math.min

/** A letter avatar: [text] in white, centred on a solid circle of [color]; it fills its bounds. */
class TextDrawable private constructor(private val text: String, color: Int) : ShapeDrawable(OvalShape()) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        textPaint.textSize = min(r.width(), r.height()) / 2f
        val baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint)
    }

    interface IShapeBuilder {
        fun buildRound(text: String, color: Int): TextDrawable
    }

    class Builder : IShapeBuilder {
        override fun buildRound(text: String, color: Int) = TextDrawable(text, color)
    }

    companion object {
        fun builder(): IShapeBuilder = Builder()
    }
}
