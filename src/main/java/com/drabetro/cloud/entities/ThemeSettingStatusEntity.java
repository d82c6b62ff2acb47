/*
 * Declares no fields, only a fixed serialVersionUID of 1L.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ThemeSettingStatusEntity implements Serializable {
    private static final long serialVersionUID = 1L;

}
