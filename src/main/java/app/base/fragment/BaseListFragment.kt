/*
 * Paged list fragment that wires a SwipeRefreshLayout, RecyclerView and EmptyView to a subclass's
 * adapter and loadPage. refreshData restarts at page 0 and onLoadMoreRequested advances pageIndex,
 * both calling loadPage; results come back through setData and failures through onViewModelError.
 * The loadEnabled flag separates the first load, shown in the EmptyView, from later ones, shown
 * with the swipe spinner. setData clears it after the first delivery, and the empty and error
 * retry buttons set it again.
 */
package app.base.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.widget.ListLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.widget.EmptyView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import lib.ext.addAll

/**
 * 基础数据列表
 */
abstract class BaseListFragment<VM : BaseViewModel, T> : BaseViewModelFragment<VM>(),
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var emptyView: EmptyView

    //当前刷新的页数
    protected var pageIndex = 0

    /**
     * 是否为首次加载(点击刷新后重新置为true)
     */
    private var loadEnabled = true


    /**
     * Built when the fragment is constructed, before it is attached; initViews replaces it for
     * each new view.
     */
    var layoutManager = LinearLayoutManager(context)

    open protected fun createItemDecoration(): RecyclerView.ItemDecoration? =
            HorizontalDividerItemDecoration(HorizontalDividerItemDecoration.Builder(context).size(1).colorResId(R.color.profix_line))

    /**
     * 列表的Adapter
     */
    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    abstract fun loadPage(index: Int, pageSize: Int)

    override fun getLayoutId() = R.layout.base_list_fragment


    override fun initViews(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView)
        emptyView = view.findViewById(R.id.emptyView)

        refreshLayout.setOnRefreshListener(this)
        // Pull-to-refresh stays off until the first data arrives, and setData turns it on.
        refreshLayout.isEnabled = false
        // A new manager for each view: one still attached to an earlier view can't be reused.
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        createItemDecoration()?.also(recyclerView::addItemDecoration)
        getAdapter().setLoadMoreView(ListLoadMoreView())
        if (isLoadMoreEnabled()) getAdapter().setOnLoadMoreListener(this, recyclerView)

        getAdapter().bindToRecyclerView(recyclerView);
        getAdapter().onItemClickListener = this
        getAdapter().onItemChildClickListener = this;
        // The first load starts as soon as the views are bound; loadEnabled is still true, so its
        // progress and result go to the EmptyView.
        refreshData()
    }

    /**
     * 获取页的数据单元大小
     */
    protected fun getPageSize(): Int {
        // setData treats any later page with fewer rows than this as the last page.
        return 20
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    fun setLoadEnabled(enabled : Boolean) { loadEnabled = enabled }

    /**
     * 刷新数据
     */
    override fun onRefresh() = refreshData()

    fun refreshData() {
        pageIndex = 0
        loadPage(pageIndex, getPageSize())
        // Load-more is switched off after page 0 is requested; onLoadMoreRequested is where it is
        // switched back on.
        getAdapter().setEnableLoadMore(false)
    }

    protected fun isLoadMoreEnabled() = false

    override fun onLoadMoreRequested() {
        // pageIndex grows before loading, so the first load-more after a refresh asks for index 1.
        pageIndex++
        loadPage(pageIndex, getPageSize())
        getAdapter().setEnableLoadMore(true)
    }

    fun refreshAndReload() {
        // post defers the spinner change to the layout's message queue rather than setting it
        // mid-call.
        refreshLayout.post { refreshLayout.isRefreshing = true }
        refreshData()
    }

    open fun showEmptyView(tag: String) {
        emptyView.hide()
    }

    open fun showLoadingEmpty(tag: String) {
        emptyView.reset(true)
    }

    /**
     * During the first load the EmptyView shows its loading state; after that only the swipe
     * spinner shows progress.
     */
    override fun showProgressDialog(tag: String) {
        if (loadEnabled) {
            showLoadingEmpty(tag)
        } else {
            refreshLayout.post { refreshLayout.isRefreshing = true }
        }
    }

    override fun dismissProgressDialog(tag: String) {
        if (loadEnabled) {
            showEmptyView(tag)
        } else {
            refreshLayout.post { refreshLayout.isRefreshing = false }
        }
    }

    fun setData(data: List<T>?) {
        if(loadEnabled){
            // On the first delivery, a null or empty list shows the empty state, and a non-empty
            // one enables pull-to-refresh. Null is replaced by an empty list, and loadEnabled is
            // then cleared.
            if(data == null || data.isEmpty()) showEmptyState() else refreshLayout.isEnabled = true
            getAdapter().setNewData(data ?: listOf())
            setLoadEnabled(false)
        } else {
            // After the first load, a page-0 result replaces the whole list, while later pages
            // append to it.
            if(pageIndex == 0){
                if(data == null || data.isEmpty()) showEmptyState() else showEmptyView("")
                getAdapter().setNewData(data)
            } else if (!data.isNullOrEmpty()) {
                showEmptyView("")
                getAdapter().run { addAll(data) }
                if (data.size < getPageSize())
                    // Example: page 2 with 7 rows is under 20, so loadMoreEnd gets false because
                    // pageIndex is nonzero in this branch. With 20 rows, loadMoreComplete allows
                    // another page.
                    getAdapter().loadMoreEnd(pageIndex == 0)
                else
                    getAdapter().loadMoreComplete()
            } else getAdapter().loadMoreEnd(false)
            refreshLayout.isEnabled = true
        }
    }

    override fun onViewModelError(tag: String, code: Int, msg: String) {
        // A failure on the first load shows a retry screen in the EmptyView; later failures go to
        // the base class handling.
        if(loadEnabled){ showErrorState(tag, msg) } else { super.onViewModelError(tag, code, msg) }
    }

    /**
     * 空状态显示
     */
    protected open fun showEmptyState(
            title: String = "暂无数据",
            detail: String = "",
            resImg : Int? = null,
            btn: String = "刷新",
            btnListener: View.OnClickListener? = View.OnClickListener {
                // Retry sets loadEnabled again, so the reload is shown and handled like a first
                // load.
                setLoadEnabled(true)
                refreshData()
            }
    ) {
        if(resImg == null) {
            // With no image given, the overload without an image argument is called.
            emptyView.showContent(false, title, detail, btn, btnListener)
        }else{
            emptyView.showContent(false, title, detail, btn, btnListener, resImg)
        }
    }

    /**
     * 异常显示
     */
    protected open fun showErrorState(tag: String, msg: String) {
        emptyView.showContent(false, "请求失败", msg, "刷新", View.OnClickListener {
            setLoadEnabled(true)
            refreshData()
        })
    }
}
