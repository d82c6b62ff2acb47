/*
 * Serializable outer class whose only member is the nested PlatformTypeEntity, a pair of area_id
 * and name; the outer class holds no data itself.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class PlatformTypeListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static and serializable on its own, so it can be created and serialized without an outer
     * instance.
     */
    public static class PlatformTypeEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String area_id;
        private String name;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
