/*
 * Serializable type with no fields beyond its version id.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class POAServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

}
