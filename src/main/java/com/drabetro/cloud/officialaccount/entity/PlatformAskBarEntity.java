/*
 * Serializable holder for one page of an account's questions: the account's details, this page's
 * entries and whether another page follows.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PlatformAskBarEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private PlatformDetailEntity account;
    private ArrayList<PlatformQAEntity> data;
    /**
     * Defaults to false when it is never set, so no further page is requested.
     */
    private boolean nextpage;

    public PlatformDetailEntity getAccount() {
        return account;
    }

    public void setAccount(PlatformDetailEntity account) {
        this.account = account;
    }

    public ArrayList<PlatformQAEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformQAEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
