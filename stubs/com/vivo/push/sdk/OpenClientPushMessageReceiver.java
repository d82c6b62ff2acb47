// Stand-in for the vivo push SDK (com.vivo.push.sdk.OpenClientPushMessageReceiver), which no registry
// serves: the receiver vivo's push client calls. Without that client no broadcast arrives; a broadcast with
// the action com.vivo.pushclient.action.RECEIVE is handed on as the client would: an extra "regId" to
// onReceiveRegId, an extra "content" (a notification the user clicked) to onNotificationMessageClicked.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        if (intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        } else if (intent.hasExtra("content")) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(intent.getStringExtra("content")));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
