/*
 * Serializable class with no fields or methods of its own.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class PlatformEntity implements Serializable {
    private static final long serialVersionUID = 1L;

}
