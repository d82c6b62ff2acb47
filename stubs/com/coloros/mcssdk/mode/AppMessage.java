// Stand-in for the OPPO push SDK (com.coloros.mcssdk.mode.AppMessage), which no registry serves: a
// notification message for the app.
package com.coloros.mcssdk.mode;

public class AppMessage {
    private String content;

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
