/*
 * Sets up process-wide state when the app starts: the static application context, the default
 * image loader, the Mob SDK and an activity lifecycle tracker.
 */
package com.drabetro.cloud.base;

import android.app.Application;
import android.content.Context;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.misc.AppActiveTracker;

/**
 * 应用：全局 Context 与各模块的初始化
 */
public class CmsCloudApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned first in onCreate, and getContext returns null until then.
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        MobSDK.init(this);
        registerActivityLifecycleCallbacks(AppActiveTracker.getInstance().getLifecycleCallbacks());
    }
}
