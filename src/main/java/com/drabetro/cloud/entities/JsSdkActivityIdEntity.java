/*
 * Pairs an int state with a JSActivityTaskEntity data object that holds a single pageId string.
 * state reads 0 and data is null until set, so callers must check data before reading pageId.
 */
package com.drabetro.cloud.entities;

public class JsSdkActivityIdEntity {

    private JSActivityTaskEntity data;
    private int state;

    public JSActivityTaskEntity getData() {
        return data;
    }

    public void setData(JSActivityTaskEntity data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class JSActivityTaskEntity {

        private String pageId;

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }
    }
}
