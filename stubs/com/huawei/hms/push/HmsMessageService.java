// Stand-in for Huawei HMS Push (com.huawei.hms.push.HmsMessageService), which no registry serves: the
// service HMS Core starts with push messages and tokens. Without HMS Core on the device nothing starts it;
// a start with the action com.huawei.push.action.MESSAGING_EVENT is handed on as HMS Core would: an extra
// "token" to onNewToken, an extra "data" (the data payload) to onMessageReceived.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            if (intent.hasExtra("token")) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent.hasExtra("data")) {
                onMessageReceived(new RemoteMessage(intent.getStringExtra("data")));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
