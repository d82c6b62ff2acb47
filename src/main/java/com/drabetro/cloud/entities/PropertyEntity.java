/*
 * Serializable holder for one public propertyid string, read and written directly.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PropertyEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String propertyid;
}
