// Stand-in for the OPPO push SDK (com.coloros.mcssdk.PushService), which no registry serves: the service
// OPPO's push client starts with messages. Without that client nothing starts it; a start with the action
// com.coloros.mcs.action.RECEIVE_MCS_MESSAGE is handed on by its extra "type": "app" (an app message,
// extra "content") or "sptData" to processMessage, "command" to processMessage with the command result.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    public static final String ACTION_RECEIVE_MCS_MESSAGE = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE_MCS_MESSAGE.equals(intent.getAction())) {
            String type = intent.getStringExtra("type");
            if ("app".equals(type)) {
                processMessage(this, new AppMessage(intent.getStringExtra("content")));
            } else if ("sptData".equals(type)) {
                processMessage(this, new SptDataMessage());
            } else if ("command".equals(type)) {
                processMessage(this, new CommandMessage());
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }

    public void processMessage(Context context, CommandMessage commandMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
