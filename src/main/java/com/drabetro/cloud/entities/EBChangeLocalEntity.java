/*
 * Carries a MenuChildEntity, a local name and an ignoreMenuId flag. The flag is true unless the
 * three-argument constructor or setIgnoreMenuId sets it otherwise. The no-argument constructor
 * keeps the field's initial value of true, and the two-argument constructor passes true to the
 * three-argument one.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBChangeLocalEntity implements Serializable {
    private MenuChildEntity entity;
    private String localName;
    private boolean ignoreMenuId = true;

    public EBChangeLocalEntity() {
    }

    public MenuChildEntity getEntity() {
        return entity;
    }

    public String getLocalName() {
        return localName;
    }

    public boolean isIgnoreMenuId() {
        return ignoreMenuId;
    }

    public void setEntity(MenuChildEntity entity) {
        this.entity = entity;
    }

    public void setIgnoreMenuId(boolean ignoreMenuId) {
        this.ignoreMenuId = ignoreMenuId;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public EBChangeLocalEntity(MenuChildEntity entity, String localName) {
        this(entity, localName, true);
    }

    public EBChangeLocalEntity(MenuChildEntity entity, String localName, boolean ignoreMenuId) {
        this.entity = entity;
        this.localName = localName;
        this.ignoreMenuId = ignoreMenuId;
    }
}
