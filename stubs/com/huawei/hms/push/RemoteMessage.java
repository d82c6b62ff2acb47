// Stand-in for Huawei HMS Push (com.huawei.hms.push.RemoteMessage), which no registry serves: a message
// from the push server, its data payload a string.
package com.huawei.hms.push;

public class RemoteMessage {
    private String data;

    RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + "}";
    }
}
