/*
 * Carries a url and a duration, both strings in public writable fields set by the only
 * constructor.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBAudioItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String duration;

    public EBAudioItemEntity(String url, String duration) {
        this.url = url;
        this.duration = duration;
    }
}
