/*
 * Pairs a public propertyid with a public memberFollowProperty flag that starts false.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PropertyFollowEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String propertyid;
    public boolean memberFollowProperty;
}
