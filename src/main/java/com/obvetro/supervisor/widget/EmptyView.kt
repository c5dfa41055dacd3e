/*
 * A placeholder layout that holds a progress bar, title, detail text, image and action button for
 * loading, empty or error states. Each setter shows its child only when given usable input, and
 * otherwise hides it and clears its text. The one-argument show and reset clear all content.
 * showContent and the long show fill the content from arguments, falling back to XML attribute
 * values. hide and dismiss clear the content and remove the view from layout.
 */
package com.obvetro.supervisor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.obvetro.supervisor.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar

class EmptyView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    /**
     * Read from defaultShow, it decides whether the constructor shows or hides the view, and
     * show() sets it back to true.
     */
    private var attrDefaultShow = true // 默认显示
    private var attrShowLoading = false

    private lateinit var mProgress: CircularProgressBar
    private lateinit var mEmptyTitle: AppCompatTextView
    private lateinit var mEmptyDetail: AppCompatTextView
    private lateinit var mEmptyImage: AppCompatImageView
    private lateinit var mEmptyButton: AppCompatButton

    /**
     * These are the fallbacks for the long show(...) and showContent, and are empty when the XML
     * attribute is absent.
     */
    private var attrTitleText: String = ""
    private var attrDetailText: String = ""
    private var attrBtnText: String = ""
    private var attrImgRes: Int = R.drawable.img_checklist_empty

    init {
        LayoutInflater.from(this.context).inflate(R.layout.view_empty, this, true)
        mProgress = findViewById(R.id.emptyProgressBar)
        mEmptyTitle = findViewById(R.id.txtEmptyTitle)
        mEmptyDetail = findViewById(R.id.txtEmptyDetail)
        mEmptyImage = findViewById(R.id.imgEmpty)
        mEmptyButton = findViewById(R.id.btnEmptyButton)


        // Resolves the EmptyView styleable against the XML attributes; any attribute not given
        // yields the default passed to its getter below.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.EmptyView)
        attrDefaultShow = array.getBoolean(R.styleable.EmptyView_defaultShow, true)
        attrShowLoading = array.getBoolean(R.styleable.EmptyView_showLoading, false)
        attrTitleText = array.getString(R.styleable.EmptyView_titleText) ?: ""
        attrDetailText = array.getString(R.styleable.EmptyView_detailText) ?: ""
        attrBtnText = array.getString(R.styleable.EmptyView_btnText) ?: ""
        attrImgRes = array.getResourceId(R.styleable.EmptyView_emptyImage, R.drawable.img_checklist_empty)

        // The view starts in the loading state with all content cleared (hidden when defaultShow is
        // false); the attribute values read above only appear through the defaulted show(...)
        // overload.
        if (attrDefaultShow) show(true) else hide()

        // Recycled only after every value has been copied into fields, because a TypedArray must
        // not be read after recycling.
        array.recycle()
    }

    /**
     * Kotlin resolves show(true) and reset(...) to this overload rather than the defaulted one, so
     * it always clears the title, detail, button and image.
     */
    fun show(showLoading: Boolean) {
        setTittleText("")
        setDetailText("")
        setButton("", null)
        setEmptyImage(null)
        setLoadingShowing(showLoading)

        show()
    }

    fun show() {
        visibility = View.VISIBLE
        attrDefaultShow = true
    }

    /**
     * Content is cleared as well as hidden, so a later bare show() brings back an empty view with
     * no loading bar.
     */
    fun hide() {
        visibility = View.GONE

        setTittleText("")
        setDetailText("")
        setButton("", null)
        setEmptyImage(null)
        setLoadingShowing(false)
    }

    fun setDetailText(attrDetailText: String) {
        // Blank text, such as only spaces, counts as absent and hides the detail line.
        if (attrDetailText.isNotBlank()) {
            mEmptyDetail.visibility = View.VISIBLE
            mEmptyDetail.text = attrDetailText
        } else {
            mEmptyDetail.visibility = View.GONE
            mEmptyDetail.text = ""
        }
    }

    // The image is only shown while the progress bar is hidden
    fun setEmptyImage(imgRes: Int?) {
        // Relies on setLoadingShowing having run first, so a show call with showLoading true
        // leaves the image hidden whatever imgRes is.
        if (imgRes != null && mProgress.visibility == View.GONE) {
            mEmptyImage.visibility = View.VISIBLE
            mEmptyImage.setBackgroundResource(imgRes)
        } else {
            mEmptyImage.visibility = View.GONE
        }
    }

    fun setLoadingShowing(attrShowLoading: Boolean) {
        mProgress.visibility = if (attrShowLoading) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setTittleText(attrTitleText: String) {
        if (attrTitleText.isNotBlank()) {
            mEmptyTitle.visibility = View.VISIBLE
            mEmptyTitle.text = attrTitleText
        } else {
            mEmptyTitle.visibility = View.GONE
            mEmptyTitle.text = ""
        }
    }


    /**
     * Every omitted text or image falls back to the attribute values read in init, but the
     * listener has no fallback, so the button appears only when one is passed.
     */
    fun show(
        showLoading: Boolean = false,
        titleText: String = this.attrTitleText,
        detailText: String = this.attrDetailText,
        btnText: String = this.attrBtnText,
        listener: View.OnClickListener? = null,
        imgRes: Int? = this.attrImgRes
    ) {
        // Must come before setEmptyImage, which checks the progress bar's visibility.
        setLoadingShowing(showLoading)
        setTittleText(titleText)
        setDetailText(detailText)
        setButton(btnText, listener)
        setEmptyImage(imgRes)
        if (attrDefaultShow) show()
        // Sets VISIBLE whether or not attrDefaultShow let show() run.
        visibility = View.VISIBLE
    }

    /**
     * 清空内容，按需显示加载(同[show])
     */
    fun reset(showLoading: Boolean) = show(showLoading)

    /**
     * 显示空/错误内容；未给的文字与图片取布局属性里的默认值，null文字不显示
     */
    fun showContent(
        isCancelable: Boolean = false,
        title: String? = attrTitleText,
        detail: String? = attrDetailText,
        btn: String? = attrBtnText,
        btnClick: View.OnClickListener? = null,
        emptyImage: Int? = attrImgRes
    ) = show(isCancelable, title ?: "", detail ?: "", btn ?: "", btnClick, emptyImage)

    /** The click as the last argument, so callers can pass it as a trailing lambda. */
    fun showContent(isCancelable: Boolean, title: String?, detail: String?, btn: String?, btnClick: View.OnClickListener) =
        showContent(isCancelable, title, detail, btn, btnClick, attrImgRes)

    /**
     * Same as hide: the view leaves layout and its content is cleared.
     */
    fun dismiss() = hide()

    fun setButton(attrBtnText: String, listener: View.OnClickListener?) {
        // The button needs both a listener and non-blank text. If either is missing, the button is
        // hidden and its text cleared, but the earlier listener stays attached.
        if (listener != null && attrBtnText.isNotBlank()) {
            mEmptyButton.visibility = View.VISIBLE
            mEmptyButton.text = attrBtnText
            mEmptyButton.setOnClickListener(listener)
        } else {
            mEmptyButton.visibility = View.GONE
            mEmptyButton.text = ""
        }
    }
}
