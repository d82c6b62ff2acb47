// Stand-in for zhpan's BannerViewPager 2.x (com.zhpan.bannerview.holder.HolderCreator), which no registry
// serves: makes the ViewHolder of each banner page.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
