/*
 * Pairs a name with a list of PersonalServiceMoreListEntity services. The setter keeps the list
 * passed in, and the getter returns that same list rather than a copy.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class PersonalMoreItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private List<PersonalServiceMoreListEntity> services;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PersonalServiceMoreListEntity> getServices() {
        return services;
    }

    public void setServices(List<PersonalServiceMoreListEntity> services) {
        this.services = services;
    }
}
