/*
 * Holds one process-wide ImageRequestManager bound to the application context, plus helpers that
 * clear Glide's disk and memory caches. The request manager is built with a lifecycle that is
 * always started and with an empty request tree, so its requests are not paused or cleared by any
 * page. The singleton is created lazily with double-checked locking.
 */
package com.drabetro.cloud.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * 应用级的图片请求入口：一个随应用存活的 {@link ImageRequestManager}，以及 Glide 缓存的清理。
 */
public class GlideRequestManager {
    /**
     * volatile lets another thread see the instance only once its construction is complete, which
     * the double-checked getInstance relies on.
     */
    private static volatile GlideRequestManager instance;
    private final Context context;
    private final ImageRequestManager requestManager;

    private GlideRequestManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // 应用级请求不跟随页面生命周期，始终处于 started 状态
        Lifecycle lifecycle = new Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
                // Every listener is told onStart as soon as it registers, and removal does
                // nothing, so the manager never receives a stop or destroy.
                listener.onStart();
            }

            @Override
            public void removeListener(LifecycleListener listener) {
            }
        };
        RequestManagerTreeNode treeNode = new RequestManagerTreeNode() {
            @Override
            public Set<RequestManager> getDescendants() {
                // No descendant managers exist, so tree-wide operations only affect this one.
                return Collections.emptySet();
            }
        };
        requestManager = new ImageRequestManager(Glide.get(this.context), lifecycle, treeNode, this.context);
    }

    /**
     * Only the context from the first call is used. Later calls ignore their argument and return
     * the existing instance.
     */
    public static GlideRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GlideRequestManager.class) {
                if (instance == null) {
                    instance = new GlideRequestManager(context);
                }
            }
        }
        return instance;
    }

    public static ImageRequestManager with(Context context) {
        return getInstance(context).requestManager;
    }

    /**
     * 清磁盘缓存，须在子线程调用。
     */
    public void clearDiskCache() {
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清内存缓存，须在主线程调用。
     */
    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }
}
