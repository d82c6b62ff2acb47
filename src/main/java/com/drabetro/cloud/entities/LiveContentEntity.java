/*
 * Wraps a list of LiveMetaDataEntity messages with a closed flag that is false by default. The
 * list is the same object passed to setData and is null until then.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class LiveContentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean closed;
    private List<LiveMetaDataEntity> data;

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public List<LiveMetaDataEntity> getData() {
        return data;
    }

    public void setData(List<LiveMetaDataEntity> data) {
        this.data = data;
    }
}
