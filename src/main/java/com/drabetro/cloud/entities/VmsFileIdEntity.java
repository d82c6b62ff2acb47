/*
 * Serializable holder with one public String field, unique, which is read and written directly.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class VmsFileIdEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String unique;
}
