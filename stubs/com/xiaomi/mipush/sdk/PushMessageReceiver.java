// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.PushMessageReceiver), which no registry serves:
// the receiver Xiaomi's push service calls. Without that service no broadcast arrives; broadcasts with its
// actions are handed on as the service would:
//   com.xiaomi.mipush.MESSAGE_ARRIVED: a notification was shown (extras "content", "topic", "alias");
//   com.xiaomi.mipush.RECEIVE_MESSAGE: with extra "command" (and "commandArguments" String[], "resultCode"
//     long, "reason") a command result; else the message: "passThrough" 1 a pass-through message, otherwise
//     a notification the user clicked;
//   com.xiaomi.mipush.ERROR: a command that failed (same extras as a command result).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean command = intent.hasExtra("command");
        if (ACTION_ERROR.equals(action) || ACTION_RECEIVE_MESSAGE.equals(action) && command) {
            String[] arguments = intent.getStringArrayExtra("commandArguments");
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                    arguments == null ? null : Arrays.asList(arguments),
                    intent.getLongExtra("resultCode", ACTION_ERROR.equals(action) ? -1 : 0),
                    intent.getStringExtra("reason"));
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
            return;
        }
        if (!ACTION_RECEIVE_MESSAGE.equals(action) && !ACTION_MESSAGE_ARRIVED.equals(action)) {
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"),
                intent.getStringExtra("topic"), intent.getStringExtra("alias"));
        if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, message);
        } else if (intent.getIntExtra("passThrough", 0) == 1) {
            onReceivePassThroughMessage(context, message);
        } else {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * Never called in this stub; the SDK calls it when the app lacks permissions the push service
     * needs.
     */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
