/*
 * Serializable wrapper holding a single public string field named app.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class StatementEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String app;
}
