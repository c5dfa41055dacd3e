/*
 * Provides a base activity that shows a paged list of T in a RecyclerView, with pull-to-refresh
 * and an empty or error view. Subclasses supply the adapter and loadData(num, size). initView
 * wires the views and the adapter, then calls onRefresh, which resets pageNum to 0 and requests
 * the first page. Results come back through setRecyclerData, which replaces or appends adapter
 * data depending on isFirstLoader and pageNum. While isFirstLoader is true, progress and errors
 * appear in the empty view instead of the refresh spinner.
 */
package com.obvetro.supervisor.base

import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.widget.EmptyView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import lib.common.ui.widget.ListLoadMoreView
import lib.ext.addAll

/**
 * RecyclerView列表
 */
abstract class BaseListVMActivity<VM : BaseViewModel, T> : BaseToolBarViewModelActivity<VM>(),
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Zero-based page index: onRefresh sets it to 0 and each load-more request adds one, so the
     * third page is requested with num = 2.
     */
    protected var pageNum = 0
    /**
     * Stays true until the first setRecyclerData call; the empty view's refresh buttons set it
     * back to true.
     */
    var isFirstLoader = true//是否仅第一页加载肚刷新
    val canLoadMore = false//是否可以加载跟多

    /**
     * Fixed at 20. A later page returning fewer items, for example 15, marks load-more as ended in
     * setRecyclerData.
     */
    protected val pageSize: Int
        get() = 20

    /**
     * Posting to the refresh layout runs the spinner change and the reload on the UI thread after
     * pending view work.
     */
    fun authRefresh() {
        refreshLayout.post {
            refreshLayout.isRefreshing = true
            onRefresh()
        }
    }

    /** 显示刷新圈并重新加载第一页(同[authRefresh]) */
    fun scheduleRefresh() = authRefresh()

    /** 重新加载第一页 */
    fun refreshData() = onRefresh()

    abstract fun loadData(num:Int,size:Int)

    /**
     * Load-more stays off while page 0 is being fetched.
     */
    override fun onRefresh() {
        pageNum = 0
        loadData(pageNum,pageSize)
        //没有数据情况 禁止加载更多--等刷新完自己打开
        getAdapter().setEnableLoadMore(false)
    }


    /**
     * Assigned in initView, so these views must not be used before it runs.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: EmptyView
    override fun getLayoutId() = R.layout.view_base_list

    override fun initView() {
        super.initView()
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        emptyView = findViewById(R.id.emptyView)
        refreshLayout.setOnRefreshListener(this)
        // Pull-to-refresh stays off until setRecyclerData enables it.
        refreshLayout.isEnabled = false
        recyclerView.layoutManager = layoutManager

        getItemDecoration()?.let {
            recyclerView.addItemDecoration(it)
        }

        getAdapter().setLoadMoreView(ListLoadMoreView())
        // The load-more listener is attached only when canLoadMore is true.
        if (canLoadMore)
            getAdapter().setOnLoadMoreListener(this@BaseListVMActivity, recyclerView)


        getAdapter().bindToRecyclerView(recyclerView)
        getAdapter().onItemClickListener = this@BaseListVMActivity
        getAdapter().onItemChildClickListener = this@BaseListVMActivity
        getAdapter().openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        getAdapter().isFirstOnly(true)
        // Requests the first page as soon as the views are wired.
        onRefresh()//第一次加载
    }


    /**
     * Draws a thin bg_gray1 divider between rows. Overriding this to return null adds no
     * decoration.
     */
    open fun getItemDecoration(): RecyclerView.ItemDecoration? = HorizontalDividerItemDecoration(HorizontalDividerItemDecoration.Builder(this).apply {
        size(1)
        colorResId(R.color.bg_gray1)
    })



    /**
     * Created with the activity as its context and attached to the list in initView.
     */
    val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    /**
     * Advances the page before loading, so the new request asks for the next page.
     */
    override fun onLoadMoreRequested() {
        pageNum += 1
        loadData(pageNum,pageSize)
        getAdapter().setEnableLoadMore(true)
    }

    /**
     * The first load shows the loading state in the empty view. Later loads hide it and show the
     * refresh spinner instead.
     */
    override fun showProgressDialog(tag: String) {
        if (isFirstLoader) {
            showEmpty(tag)
        } else {
            hideEmpty(tag)
            refreshLayout.post { refreshLayout.isRefreshing = true }
        }
    }

    override fun dismissProgressDialog(tag: String) {
        if (isFirstLoader) {
            hideEmpty(tag)
        } else {
            refreshLayout.post { refreshLayout.isRefreshing = false }
        }
    }

    /**
     * Errors on the first load go to the empty view with a retry button. Later errors use the
     * parent's handling.
     */
    override fun onViewModelError(tag: String, code: Int, msg: String) {

        if (isFirstLoader) {
            showEmptyError(tag, code, msg)
        } else {
            super.onViewModelError(tag, code, msg)
        }
    }

    open fun hideEmpty(tag: String) {
        emptyView.hide()
    }

    open fun showEmpty(tag: String) {
        emptyView.reset(true)
    }

    open fun showEmptyError(tag: String, code: Int, msg: String) {
        emptyView.showContent(
            isCancelable = false,
            title = "请求失败",
            detail = msg,
            btn = "刷新",
            btnClick = View.OnClickListener {
                // Returns to first-load mode so the retry shows its progress and result in the
                // empty view again.
                isFirstLoader = true
                onRefresh()
            })
    }

    /**
     * 显示空数据 到控件
     */
    open fun showEmptyByEmpty(title: String ="暂无数据" , detail: String ="", @DrawableRes emptyImage: Int? = null, btn: String = "刷新", btnClick: View.OnClickListener? = View.OnClickListener {
        isFirstLoader = true
        onRefresh()
    }) {
        // Passes emptyImage only when one is given, so otherwise showContent keeps its own default
        // image.
        if (emptyImage == null) {
            emptyView.showContent(
                isCancelable = false,
                title = title,
                detail = detail,
                btn = btn,
                btnClick = btnClick
            )
        } else {
            emptyView.showContent(
                isCancelable = false,
                title = title,
                detail = detail,
                btn = btn,
                btnClick = btnClick,
                emptyImage = emptyImage
            )
        }
    }

    /**
     * On the first load, the data replaces the adapter contents. Later, page 0 replaces the
     * contents, while higher pages are appended. A null or empty result shows the empty view only
     * for page 0.
     */
    protected fun setRecyclerData(list: List<T>?) {
        if (isFirstLoader) {
            if (list.isNullOrEmpty()) {
                showEmptyByEmpty()
            } else {
                refreshLayout.post { refreshLayout.isEnabled = true }
            }
            // A null list is replaced with an empty list before it reaches the adapter.
            getAdapter().setNewData(list ?: emptyList())
            isFirstLoader = false
        } else {
            if (pageNum == 0) {
                if (list.isNullOrEmpty()) {
                    showEmptyByEmpty()
                } else {

                    hideEmpty("")
                }
                getAdapter().setNewData(list)
            } else {
                // An empty later page adds nothing and leaves the load-more state unchanged.
                if (!list.isNullOrEmpty()) {
                    hideEmpty("")
                    getAdapter().addAll(list)

                    // With a page size of 20, a short page of 12 items ends load-more, while a
                    // full page of 20 only completes the current load.
                    if (list.size < pageSize) {
                        getAdapter().loadMoreEnd(pageNum == 0)
                    } else {
                        getAdapter().loadMoreComplete()
                    }

                }
            }
            refreshLayout.isEnabled = true
        }
    }
}
