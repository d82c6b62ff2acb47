/*
 * Two-level district data: a districtName string and a list of DistrictsBean groups, each with its
 * own name and a list of district strings.
 */
package com.drabetro.cloud.rongjun.code.entity;

import java.io.Serializable;
import java.util.List;

public class RongJunSettingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String districtName;
    /**
     * Shares its name with the field inside DistrictsBean but has a different element type: groups
     * here, plain strings there.
     */
    private List<DistrictsBean> districts;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public List<DistrictsBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<DistrictsBean> districts) {
        this.districts = districts;
    }

    /**
     * Static and separately Serializable, so the outer list can be serialized along with it.
     */
    public static class DistrictsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        private List<String> districts;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getDistricts() {
            return districts;
        }

        public void setDistricts(List<String> districts) {
            this.districts = districts;
        }
    }
}
