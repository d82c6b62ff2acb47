// Stand-in for zhpan's BannerViewPager 2.x (com.zhpan.bannerview.holder.ViewHolder), which no registry
// serves: builds one banner page from its layout and binds an item to it.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {

    /** Layout of one page. */
    int getLayoutId();

    /** Binds item {@code data} (item {@code position} of {@code size}) to the page's view. */
    void onBind(View itemView, T data, int position, int size);
}
