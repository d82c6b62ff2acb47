/*
 * Wraps a single boolean flag, false until setCancel(true) is called; there is no other state.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class CancelAccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
