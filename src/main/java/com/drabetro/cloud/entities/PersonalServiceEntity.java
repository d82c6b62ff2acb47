/*
 * Wraps one PersonalServiceListEntity under services, which stays null until setServices is
 * called; the accessors only read and write that field.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PersonalServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private PersonalServiceListEntity services;

    public PersonalServiceListEntity getServices() {
        return services;
    }

    public void setServices(PersonalServiceListEntity services) {
        this.services = services;
    }
}
