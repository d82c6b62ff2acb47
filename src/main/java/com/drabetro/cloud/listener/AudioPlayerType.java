package com.drabetro.cloud.listener;

/**
 * 音频播放服务的指令与状态
 */
public enum AudioPlayerType {
    /** 播放一条音频 */
    SERVICE_PLAY_ENTRY,
    /** 暂停 */
    SERVICE_PAUSE,
    /** 继续播放 */
    SERVICE_RESUME_PLAYING,
    /** 跳到指定位置 */
    SERVICE_SEEK_TO,
    /** 释放播放器 */
    SERVICE_RELEASE,
    /** 清空播放器 */
    SERVICE_CLEAR_PLAYER,
    /** 准备中 */
    SERVICE_PREPARING,
    /** 准备完成 */
    SERVICE_PREPARED,
    /** 更新音频名称 */
    SERVICE_UPDATE_NAME,
    /** 播放结束 */
    SERVICE_AUDIO_OVER
}
