package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.MenuChildEntity;

/**
 * 频道编辑回调
 */
public interface ChannelEditListener {
    /** 进入或退出编辑状态 */
    void onEditStateChanged(boolean editing);

    /** 删除了一个频道 */
    void onChannelDeleted(MenuChildEntity item);
}
