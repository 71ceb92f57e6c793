package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (the support-library version is not
 * served): an item whose view type is its item type.
 */
public interface MultiItemEntity {
    int getItemType();
}
