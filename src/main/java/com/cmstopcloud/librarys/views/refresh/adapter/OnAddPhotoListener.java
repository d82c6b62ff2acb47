package com.cmstopcloud.librarys.views.refresh.adapter;

import android.view.View;

/** Told when an item of a list is clicked: its position among the list's data, and its view. */
public interface OnAddPhotoListener {
    /**
     * When called from RefreshListAdapter, position counts data items only, never headers.
     */
    void onItemClick(int position, View view);

    /** The entry that adds a photo was pressed; nothing by default. */
    default void onAddPhoto() {
    }
}
