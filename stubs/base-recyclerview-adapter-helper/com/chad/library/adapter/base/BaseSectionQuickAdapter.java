/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
 * serves. Built on androidx RecyclerView (through BaseQuickAdapter); only the members the app calls.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * An adapter of items and section headers: items whose {@link SectionEntity#isHeader} is set are
 * drawn from the section layout by {@link #convertHead}, the others from the item layout by convert.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity<?>, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /** View type of section headers. */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int mSectionHeadResId;

    public BaseSectionQuickAdapter(@LayoutRes int layoutResId, @LayoutRes int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(@NonNull K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    /** Headers span a whole grid row too. */
    @Override
    protected boolean isFixedViewType(int type) {
        // In this stub only a GridLayoutManager honours this; the library also stretches headers
        // across a StaggeredGridLayoutManager.
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    protected View onCreateDefView(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) return getItemView(mSectionHeadResId, parent);
        return super.onCreateDefView(parent, viewType);
    }

    @Override
    protected void bindItem(K holder, T item) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) convertHead(holder, item);
        else convert(holder, item);
    }
}
