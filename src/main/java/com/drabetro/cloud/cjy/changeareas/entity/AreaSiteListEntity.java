/*
 * Serializable wrapper whose info list holds site entries; getInfo returns null when nothing was
 * set.
 */
package com.drabetro.cloud.cjy.changeareas.entity;

import java.io.Serializable;
import java.util.List;

public class AreaSiteListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AreaSiteEntity> info;

    public List<AreaSiteEntity> getInfo() {
        return info;
    }

    public void setInfo(List<AreaSiteEntity> info) {
        this.info = info;
    }
}
