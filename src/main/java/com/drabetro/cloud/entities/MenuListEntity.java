/*
 * Bundles a NewsItemEntity list, a SlideNewsEntity slide and a Location that carries only an area
 * name. Each part is stored as given and is null until set, so callers check each one separately.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class MenuListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private NewsItemEntity list;
    private SlideNewsEntity slide;
    private Location location;

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Serializable nested holder with a single areaname string, null until set.
     */
    public static class Location implements Serializable {
        private static final long serialVersionUID = 1L;

        private String areaname;

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
