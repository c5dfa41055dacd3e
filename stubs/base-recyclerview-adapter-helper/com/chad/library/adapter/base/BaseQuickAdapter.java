/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
 * serves. Built on androidx RecyclerView; written from the app's callers, with only the members
 * they use.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter: each row is inflated from a layout id and bound by {@link #convert}. Clicks on a
 * row reach {@link OnItemClickListener}; clicks on the child views a row registers with
 * {@link BaseViewHolder#addOnClickListener} reach {@link OnItemChildClickListener}. With a
 * {@link RequestLoadMoreListener} a footer row asks for the next page when it comes into view.
 * Holders are always {@link BaseViewHolder}, so K must be that class.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Load animation: rows fade in. */
    public static final int ALPHAIN = 0x00000001;

    /** View type of the load-more footer. */
    protected static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    private boolean mOpenAnimationEnable = false;
    private boolean mFirstOnlyEnable = true;
    private int mLastPosition = -1;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView = new LoadMoreView();
    private boolean mLoadMoreEnable = false;
    private boolean mLoadMoreEndGone = false;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = toMutable(data);
    }

    /** The adapter keeps a mutable list of its own: a given ArrayList is kept, any other list is copied. */
    private static <T> List<T> toMutable(List<T> data) {
        // A list that is not an ArrayList is copied here, so later changes the caller makes to it
        // no longer reach the adapter. The library keeps whatever non-null list it is given.
        if (data instanceof ArrayList) return data;
        return data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    /** Binds one row. */
    protected abstract void convert(@NonNull K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the data. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) return mData.get(position);
        return null;
    }

    /** Replaces the data, redraws the list and opens load-more again (when a listener is set). */
    public void setNewData(List<T> data) {
        mData = toMutable(data);
        mLoadMoreEnable = mRequestLoadMoreListener != null;
        mLoadMoreEndGone = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        mLastPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        boolean footer = isLoadMoreShown();
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
        onFooterChanged(footer);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        addData(mData.size(), newData);
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        boolean footer = isLoadMoreShown();
        mData.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
        onFooterChanged(footer);
    }

    public void remove(int position) {
        boolean footer = isLoadMoreShown();
        mData.remove(position);
        notifyItemRemoved(position);
        onFooterChanged(footer);
    }

    // ---- binding to the list ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just rebinds in this stub, where the library throws if the adapter
        // is already bound.
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        return mData.size() + (isLoadMoreShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mData.size()) return LOADING_VIEW;
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Types that span a whole grid row (the load-more footer). */
    protected boolean isFixedViewType(int type) {
        return type == LOADING_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder;
        if (viewType == LOADING_VIEW) {
            holder = createHolder(mLoadMoreView.createView(parent));
            holder.itemView.setOnClickListener(v -> {
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) requestLoadMore();
            });
        } else {
            holder = createHolder(onCreateDefView(parent, viewType));
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        return holder;
    }

    /** The row view for a view type: the adapter's layout, inflated into the list. */
    protected View onCreateDefView(ViewGroup parent, int viewType) {
        return getItemView(mLayoutResId, parent);
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            mLoadMoreView.convert(holder);
            if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                // asked after this layout pass, so the listener may change the data
                if (mRecyclerView != null) mRecyclerView.post(this::requestLoadMore);
                else requestLoadMore();
            }
            return;
        }
        bindItem(holder, mData.get(position));
    }

    protected void bindItem(K holder, T item) {
        convert(holder, item);
    }

    // ---- listeners ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** Span of each data row in a grid; fixed rows always span the whole row. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) return grid.getSpanCount();
                    return mSpanSizeLookup != null ? mSpanSizeLookup.getSpanSize(grid, position) : 1;
                }
            });
        }
    }

    // ---- load animation ----

    public void openLoadAnimation(int animationType) {
        // Any type other than ALPHAIN turns the load animation off in this stub, where the library
        // turns it on with the animation that type names.
        mOpenAnimationEnable = animationType == ALPHAIN;
    }

    /** With true, a row fades in only the first time it is shown. */
    public void isFirstOnly(boolean firstOnly) {
        mFirstOnlyEnable = firstOnly;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        if (!mOpenAnimationEnable || holder.getItemViewType() == LOADING_VIEW) return;
        int position = holder.getLayoutPosition();
        if (!mFirstOnlyEnable || position > mLastPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastPosition = position;
        }
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadingView) {
        mLoadMoreView = loadingView;
    }

    /**
     * Registers who loads the next page. Load-more opens with the next {@link #setNewData} or
     * {@link #setEnableLoadMore}(true).
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // In this stub, load-more stays closed until setNewData or setEnableLoadMore(true),
        // whereas the library turns it on as soon as the listener is set.
        mRequestLoadMoreListener = listener;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        boolean footer = isLoadMoreShown();
        mLoadMoreEnable = enable;
        onFooterChanged(footer);
    }

    /** The page asked for has arrived: the footer can ask for the next one. */
    public void loadMoreComplete() {
        setStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** The last page has arrived: the footer says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** The last page has arrived: with gone, the footer is removed, else it says so. */
    public void loadMoreEnd(boolean gone) {
        boolean footer = isLoadMoreShown();
        mLoadMoreEndGone = gone;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        if (footer && !isLoadMoreShown()) notifyItemRemoved(mData.size());
        else if (footer) notifyItemChanged(mData.size());
    }

    /** The page asked for failed: a click on the footer asks again. */
    public void loadMoreFail() {
        setStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setStatus(int status) {
        mLoadMoreView.setLoadMoreStatus(status);
        if (isLoadMoreShown()) notifyItemChanged(mData.size());
    }

    private void requestLoadMore() {
        if (!isLoadMoreShown() || mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING
                || mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END) return;
        setStatus(LoadMoreView.STATUS_LOADING);
        mRequestLoadMoreListener.onLoadMoreRequested();
    }

    private boolean isLoadMoreShown() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty()
                && !(mLoadMoreEndGone && mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END);
    }

    /** Tells the list when the footer row came or went with a change of data or state. */
    private void onFooterChanged(boolean wasShown) {
        boolean shown = isLoadMoreShown();
        if (shown && !wasShown) notifyItemInserted(mData.size());
        else if (!shown && wasShown) notifyItemRemoved(mData.size());
    }
}
