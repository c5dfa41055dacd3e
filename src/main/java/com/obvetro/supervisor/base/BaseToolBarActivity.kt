/*
 * An abstract activity base that builds a toolbar from overridable hooks. Subclasses return a
 * title, left and right icon resources, right-button text and a menu list, and initView reads each
 * hook once, finds the matching view by id and wires its clicks back to the onToolbar… callbacks.
 * The right icon, the text button and the menu row are shown only when their hooks return a
 * non-null value or a non-empty list. The setter methods change the same views later, after
 * initView has run.
 */
package com.obvetro.supervisor.base

import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.ui.adapter.ToolBarMenuAdapter
import org.jetbrains.anko.sdk27.coroutines.onClick

abstract class BaseToolBarActivity : BaseActivity() {

    companion object {
        /**
         * Forwards the clicked menu entry to onToolbarMenuItemSelected. The item is passed as
         * nullable, matching that callback's parameter type.
         */
        private fun handleMenuItemClick(
            activity: BaseToolBarActivity,
            adapter: ToolBarMenuAdapter,
            baseAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            activity.onToolbarMenuItemSelected(adapter.getItem(position))
        }
    }

    /**
     * 返回Toolbar标题
     */
    open fun getToolbarTitle(): String? {
        // The default is an empty title, so initView writes an empty string into the title view.
        return ""
    }

    /**
     * 返回Toolbar标题
     */
    open fun getToolbarTitleText(): String {
        val textView = findViewById<AppCompatTextView>(R.id.text_toolbar_title)
        // This reads whatever the view currently shows, so it reflects setToolbarTitle calls,
        // unlike getToolbarTitle.
        return textView?.text.toString()
    }

    /**
     * 设置Toolbar标题
     */
    open fun setToolbarTitle(title: String) {
        val textView = findViewById<AppCompatTextView>(R.id.text_toolbar_title)
        textView?.text = title
    }


    /**
     * 返回Toolbar左侧图标资源ID,默认为R.drawable.icon_arrow_gray_left
     */
    @DrawableRes
    open fun getToolbarLeftImgSrc(): Int {
        // initView puts this image on the left button, whose click calls onToolbarLeftImgClick.
        return R.drawable.icon_arrow_gray_left
    }

    /**
     * 返回Toolbar右侧图标资源ID,如果为null,则右侧不显示
     */
    @DrawableRes
    open fun getToolbarImgRightSrc(): Int? {
        // Returning null makes initView skip the right-icon block, so the icon stays as the layout
        // declares it.
        return null
    }

    /**
     * 设置Toolbar右侧Img显示与隐藏
     */
    open fun setToolbarImgRightVisibility(visibility: Int) {
        // Expects one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
        val imgRight = findViewById<AppCompatImageButton>(R.id.img_toolbar_right)
        imgRight?.visibility = visibility
    }

    /**
     * 设置Toolbar右侧Img点击监听
     */
    open fun setOnToolbarImgRightClick(click: View.OnClickListener) {
        // This replaces the listener that initView attached, so onToolbarImgRightClick no longer
        // fires.
        val imgRight = findViewById<AppCompatImageButton>(R.id.img_toolbar_right)
        imgRight?.let { button ->
            button.onClick { view -> click.onClick(view) }
        }
    }

    /**
     * 返回Toolbar右侧Text,如果为null,则右侧不显示
     */
    open fun setToolbarTextRightText(): String? {
        // Despite its name, this is a getter hook read once in initView, and null leaves the text
        // button hidden.
        return null
    }

    /**
     * 设置Toolbar右侧Text按钮,显示并设置点击事件
     */
    open fun addToolbarTextRightText(title: String, click: View.OnClickListener) {
        // Can be called after initView to show the text button with its own listener, which
        // replaces the onToolbarTxtRightClick wiring.
        val textRight = findViewById<AppCompatButton>(R.id.btnRightMenu)
        textRight?.text = title
        textRight.onClick { view -> click.onClick(view) }
        textRight.visibility = View.VISIBLE
    }

    /**
     * Toolbar左侧返回键点击事件,默认返回关闭当前页面
     */
    open fun onToolbarLeftImgClick() {
        // The default back action closes this activity.
        finish()
    }


    /**
     * Toolbar右侧图标点击事件
     */
    open fun onToolbarImgRightClick() {

    }

    /**
     * Toolbar右侧Text点击事件
     */
    open fun onToolbarTxtRightClick() {

    }

    /**
     * Toolbar右侧菜单项
     */
    open fun setToolbarMenu(): List<ToolBarMenu> {
        // initView calls this twice, once to test emptiness and once for the data, so an override
        // should return the same entries each time.
        return mutableListOf()
    }

    /**
     * Toolbar右侧菜单项点击事件
     */
    open fun onToolbarMenuItemSelected(item: ToolBarMenu?) {

    }

    /**
     * The hooks are read only here, so changes to their return values after this call are not
     * applied unless the setters are used.
     */
    override fun initView() {

        initToolBar()

        val textTitle = findViewById<AppCompatTextView>(R.id.text_toolbar_title)
        textTitle?.text = getToolbarTitle()

        val leftMenu = findViewById<AppCompatImageButton>(R.id.img_toolbar_left)
        leftMenu?.setImageResource(getToolbarLeftImgSrc())
        leftMenu?.let { button ->
            button.onClick { onToolbarLeftImgClick() }
        }

        getToolbarImgRightSrc()?.let {
            val rightMenu = findViewById<AppCompatImageButton>(R.id.img_toolbar_right)
            rightMenu?.setImageResource(it)
            rightMenu?.let { button ->
                button.onClick { onToolbarImgRightClick() }
            }
            rightMenu?.visibility = View.VISIBLE
        }

        setToolbarTextRightText()?.let {
            val textRight = findViewById<AppCompatButton>(R.id.btnRightMenu)
            textRight?.text = it
            textRight.onClick { onToolbarTxtRightClick() }
            textRight.visibility = View.VISIBLE
        }

        // With an empty list the menu recycler keeps whatever visibility the layout gave it.
        if (setToolbarMenu().isNotEmpty()) {
            val menu = findViewById<RecyclerView>(R.id.record_toolbar)
            if (menu != null) {
                menu.visibility = View.VISIBLE
                // Lays the menu items out as a single left-to-right row.
                menu.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                val menuAdapter = ToolBarMenuAdapter()
                menuAdapter.bindToRecyclerView(menu)
                menuAdapter.setNewData(setToolbarMenu())
                // Clicks reach onToolbarMenuItemSelected through the companion helper with the
                // adapter's item at the clicked position.
                menuAdapter.setOnItemClickListener { baseAdapter, view, position ->
                    handleMenuItemClick(this, menuAdapter, baseAdapter, view, position)
                }
            }
        }

    }

    /**
     * 布局里的Toolbar作为ActionBar
     */
    fun initToolBar() {
        // If the layout has no view with this id, no support action bar is set.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
        }
    }
}
