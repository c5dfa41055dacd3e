package lib.common.ui.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * 列表底部的加载更多(加载中/失败重试/没有更多)
 */
typealias ListLoadMoreView = LoadMoreView
