/*
 * Displays the two-column view's content in three columns. It overrides the column count to 3 and
 * supplies OneLineThreeAdapter, inheriting everything else from OneLineTwoView.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.util.AttributeSet

import com.drabetro.cloud.entities.NewItem

import app.adapter.BaseListAdapter

class OneLineThreeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : OneLineTwoView(context, attrs, defStyleAttr) {

    override val numColumns: Int
        get() = 3

    /**
     * Each call constructs a new adapter instance.
     */
    override fun getAdapter(): BaseListAdapter<NewItem> {
        return OneLineThreeAdapter()
    }

}
