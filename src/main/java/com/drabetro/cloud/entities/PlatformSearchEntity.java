/*
 * Extends ResultEntity with two nested payloads: account results as a list of
 * PlatformDetailEntity, and a paged list of PlatformItem entries with a total and a nextpage flag.
 * Both nested classes are plain holders with getters and setters and no logic.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.ctmediacloud.base.ResultEntity;

import java.io.Serializable;
import java.util.List;

public class PlatformSearchEntity extends ResultEntity{

    private AccountDataEntity account;
    private ListData list;

    public AccountDataEntity getAccount() {
        return account;
    }

    public ListData getList() {
        return list;
    }

    public void setAccount(AccountDataEntity account) {
        this.account = account;
    }

    public void setList(ListData list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so every ListData holds a reference to an enclosing
     * PlatformSearchEntity and can only be created through one, as outer.new ListData(). Its total
     * is a plain int stored independently of data.size().
     */
    public class ListData implements Serializable{

        private int total;
        private boolean nextpage;
        private List<PlatformItem> data;

        public List<PlatformItem> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public boolean isNextpage() {
            return nextpage;
        }

        public void setData(List<PlatformItem> data) {
            this.data = data;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Like ListData, it is bound to an enclosing instance, but it carries only total and data,
     * with no nextpage flag.
     */
    public class AccountDataEntity implements Serializable{

        private int total;
        private List<PlatformDetailEntity> data;

        public List<PlatformDetailEntity> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public void setData(List<PlatformDetailEntity> data) {
            this.data = data;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
