/*
 * Carries one integer event type through the event bus to the floating video service, which
 * switches on the three constants below.
 */
package com.zt.player;

/**
 * 悬浮小窗视频的事件：1389 移除，1391 暂停（应用进入后台），1392 显示（应用回到前台）
 */
public class EBFloatVideoEntity {
    public static final int REMOVE = 1389;
    public static final int PAUSE = 1391;
    public static final int SHOW = 1392;

    private int type;

    public EBFloatVideoEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
