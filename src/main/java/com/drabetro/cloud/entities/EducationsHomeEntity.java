/*
 * Groups three lists: EducationGroupEntity records, EducationsSecGroupEntity sections that each
 * hold a name, an education_id and their own list of PlatformDetailEntity, and a flat searchlist
 * of PlatformDetailEntity. Each list is null until its setter runs. Setters store the given
 * reference and getters return it unchanged, so callers that keep a list share it with this
 * object.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.io.Serializable;
import java.util.List;

public class EducationsHomeEntity implements Serializable{
    private List<EducationGroupEntity> education_groups;
    private List<EducationsSecGroupEntity> list;
    private List<PlatformDetailEntity> searchlist;

    public List<EducationGroupEntity> getEducation_groups() {
        return education_groups;
    }

    public List<EducationsSecGroupEntity> getList() {
        return list;
    }

    public List<PlatformDetailEntity> getSearchlist() {
        return searchlist;
    }

    public void setEducation_groups(List<EducationGroupEntity> education_groups) {
        this.education_groups = education_groups;
    }

    public void setList(List<EducationsSecGroupEntity> list) {
        this.list = list;
    }

    public void setSearchlist(List<PlatformDetailEntity> searchlist) {
        this.searchlist = searchlist;
    }

    /**
     * Inner class, not static. Each instance keeps a hidden reference to the EducationsHomeEntity
     * that created it and must be made as outer.new EducationsSecGroupEntity(). When it is
     * serialized, that enclosing object is written too, which works because the outer class is
     * Serializable.
     */
    public class EducationsSecGroupEntity implements Serializable {
        /**
         * Primitive int, so an id that was never set reads 0.
         */
        private int education_id;
        private String name;
        private List<PlatformDetailEntity> list;

        public int getEducation_id() {
            return education_id;
        }

        public List<PlatformDetailEntity> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setEducation_id(int education_id) {
            this.education_id = education_id;
        }

        public void setList(List<PlatformDetailEntity> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Also an inner class, so it has the same enclosing-instance requirement as
     * EducationsSecGroupEntity.
     */
    public class EducationGroupEntity implements Serializable{
        private String id;
        /**
         * The field name is spelled with three m's, and its accessors keep that spelling:
         * getIsrecommmend and setIsrecommmend.
         */
        private String isrecommmend;
        private String name;
        private String siteid;
        /**
         * level, level_id, sort, enable and rank_show are all Strings, so any numeric or boolean
         * reading of them needs parsing by the caller.
         */
        private String level;
        private String level_id;
        private String picurl;
        private String sort;
        private String enable;
        private String rank_show;
        /**
         * The only numeric field in this class; it reads 0 when not set.
         */
        private int accountnum;

        public int getAccountnum() {
            return accountnum;
        }

        public String getEnable() {
            return enable;
        }

        public String getId() {
            return id;
        }

        public String getIsrecommmend() {
            return isrecommmend;
        }

        public String getLevel() {
            return level;
        }

        public String getLevel_id() {
            return level_id;
        }

        public String getName() {
            return name;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getRank_show() {
            return rank_show;
        }

        public String getSiteid() {
            return siteid;
        }

        public String getSort() {
            return sort;
        }

        public void setAccountnum(int accountnum) {
            this.accountnum = accountnum;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsrecommmend(String isrecommmend) {
            this.isrecommmend = isrecommmend;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setRank_show(String rank_show) {
            this.rank_show = rank_show;
        }

        public void setSiteid(String siteid) {
            this.siteid = siteid;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
