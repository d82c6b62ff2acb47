/*
 * Reports which cell was clicked, as its view and list position.
 */
package app.broke.edit.listener;

import android.view.View;

/**
 * 爆料编辑页媒体格子的点击（添加或预览）。
 */
public interface BrokeItemListener {
    void onItemClick(View view, int position);
}
