/*
 * Listens for system connectivity broadcasts and reports each one to a callback as one of three
 * states: none, Wi-Fi, or mobile/other. The receiver is registered in the constructor and stays
 * registered until onDestroy, so the owner must call onDestroy. The enable flag mutes callbacks
 * without unregistering the receiver.
 */
package com.zt.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听辅助类
 * 过程中使用到了Android的广播，所以需要生命周期监听
 *
 */
public class NetworkChangeHelper {

    /**
     * Starts as true. While it is false, broadcasts still arrive but are dropped before any
     * callback.
     */
    private boolean isEnableListenNetWork = true;

    /**
     * 当网络状态改变时系统发出的广播
     */
    public static final String ACTION_CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;

    /** 无法连接网络 */
    public static final int STATE_NETWORK_NONE = 1;

    /** WIFI网络 */
    public static final int STATE_NETWORK_WIFI = 2;

    /** MOBILE网络，其他网络，4G、3G */
    public static final int STATE_NETWORK_MOBILE = 3;

    /**
     * Kept so that onDestroy unregisters from the same context the receiver was registered on.
     */
    private Context context;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Registration happens immediately. Because no Handler is given to registerReceiver,
     * onReceive, and so the callback, run on the main thread.
     */
    public NetworkChangeHelper(Context context, final Callback callback) {
        this.context = context;

        IntentFilter filter = new IntentFilter(ACTION_CONNECTIVITY_CHANGE);
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isEnableListenNetWork) {
                    return;
                }
                ConnectivityManager connMgr = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing connectivity service, no active network, and an active but unavailable
                // network all report STATE_NETWORK_NONE.
                if (connMgr == null) {
                    callback.onNetworkChange(STATE_NETWORK_NONE);
                } else {
                    NetworkInfo networkInfo = null;
                    if ((networkInfo = connMgr.getActiveNetworkInfo()) == null
                            || !networkInfo.isAvailable()) {
                        callback.onNetworkChange(STATE_NETWORK_NONE);
                    } else {
                        // Only TYPE_WIFI maps to Wi-Fi. Any other available type, for example
                        // ethernet, is reported as STATE_NETWORK_MOBILE.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            callback.onNetworkChange(STATE_NETWORK_WIFI);
                        } else {
                            callback.onNetworkChange(STATE_NETWORK_MOBILE);
                        }
                    }
                }
            }

        };
        context.registerReceiver(broadcastReceiver, filter);
    }

    public void setEnableListenNetWork(boolean enableListenNetWork) {
        this.isEnableListenNetWork = enableListenNetWork;
    }

    public interface Callback {
        void onNetworkChange(int networkState);
    }

    /**
     * 必须在Activity.onDestory中调用此方法回收广播接收器
     */
    public void onDestroy() {
        // Exceptions from unregistering are swallowed. This includes the IllegalArgumentException
        // for a receiver that is no longer registered, so a second onDestroy call does not throw.
        if (broadcastReceiver != null && context != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {

            }
        }
    }

}
