/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity), which no
 * registry serves; only the members the app calls.
 */
package com.chad.library.adapter.base.entity;

/** An item of a BaseSectionQuickAdapter: a section header (isHeader, with its title) or an item. */
public abstract class SectionEntity<T> {
    /**
     * Unlike the library's SectionEntity, this stub has no field t for the item.
     */
    public boolean isHeader;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }
}
