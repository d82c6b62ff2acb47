/*
 * Holds two independent render flags, with SurfaceView on and TextureView off by default; nothing
 * here stops both being set or both cleared, so the code that reads them must decide which one
 * wins.
 */
package com.zt.player.ijk.widget.media;

/**
 * 播放器的渲染设置：视频画面放在 SurfaceView 还是 TextureView 上
 */
public class IjkPlayerSettings {
    private boolean enableSurfaceView = true;
    private boolean enableTextureView = false;

    public boolean isEnableSurfaceView() {
        return enableSurfaceView;
    }

    public void setEnableSurfaceView(boolean enableSurfaceView) {
        this.enableSurfaceView = enableSurfaceView;
    }

    public boolean isEnableTextureView() {
        return enableTextureView;
    }

    public void setEnableTextureView(boolean enableTextureView) {
        this.enableTextureView = enableTextureView;
    }
}
