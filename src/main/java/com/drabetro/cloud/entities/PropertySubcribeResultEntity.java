/*
 * Carries one public boolean, data, which reads false until it is set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PropertySubcribeResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean data;
}
