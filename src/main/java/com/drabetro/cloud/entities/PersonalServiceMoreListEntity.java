/*
 * Adds no fields or methods to BaseServiceEntity and only declares its own serialVersionUID.
 */
package com.drabetro.cloud.entities;

public class PersonalServiceMoreListEntity extends BaseServiceEntity {
    private static final long serialVersionUID = 1L;

}
