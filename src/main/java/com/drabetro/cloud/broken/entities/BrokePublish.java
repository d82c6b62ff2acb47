/*
 * Serializable type with no fields, holding nothing beyond its serialVersionUID.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

public class BrokePublish implements Serializable {
    private static final long serialVersionUID = 1L;

}
