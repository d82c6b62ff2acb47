// Stand-in for the vivo push SDK (com.vivo.push.model.UPSNotificationMessage), which no registry serves:
// a notification shown by vivo's push client.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String content;

    public UPSNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
