/*
 * Wraps a list of PlatformDetailEntity accounts. The setter stores the given list reference and
 * the getter returns it unchanged; it stays null until setAccounts runs.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我订阅的栏目
 */

public class EduSubscribeListEntity implements Serializable{
    private List<PlatformDetailEntity> accounts;

    public List<PlatformDetailEntity> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<PlatformDetailEntity> accounts) {
        this.accounts = accounts;
    }
}
