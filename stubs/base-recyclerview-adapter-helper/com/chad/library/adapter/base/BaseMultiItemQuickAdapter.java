/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
 * serves. Built on androidx RecyclerView (through BaseQuickAdapter); only the members the app calls.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** An adapter whose rows take their layout from their item's type ({@link MultiItemEntity#getItemType}). */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    /** A type without a layout gets an empty row. */
    @Override
    protected View onCreateDefView(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, 0);
        // This stub shows an empty view here, where the library tries to inflate a layout id it
        // cannot find and throws.
        if (layoutResId == 0) return new View(parent.getContext());
        return getItemView(layoutResId, parent);
    }
}
