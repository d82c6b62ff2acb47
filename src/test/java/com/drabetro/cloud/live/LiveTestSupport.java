package com.drabetro.cloud.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;

import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** What the live-room tests share: the stand-in server with its live chat socket, the live room item, wifi. */
final class LiveTestSupport {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private LiveTestSupport() {
    }

    /** The stand-in server on this machine; Launcher points the request layer and the live chat at it. */
    static void startServer() throws Exception {
        Launcher.startServer();
    }

    /** On wifi the players start without the mobile-data notice. */
    static void useWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as wifi, subtype 0, available and connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The live room of the server's data (content 201 of site 10138). */
    static NewItem liveItem() {
        // The tests open the room with this item under the newItem extra. Its content and site ids
        // must match the server's data.
        NewItem item = new NewItem();
        item.setContentid("201");
        item.setSiteid("10138");
        item.setAppid(11);
        item.setTitle("直播");
        return item;
    }

}
