/*
 * A serializable-by-base data holder for one report menu entry, made of eight string fields with
 * value-based equality: two items are equal when all eight fields match, and hashCode mixes the
 * same fields, so the two stay consistent.
 */
package com.drabetro.cloud.broken.entities;

import com.drabetro.ctmediacloud.base.BaseDataEntity;

public class BrokeMenuItem extends BaseDataEntity {

    /**
     * 唯一标识
     */
    private String id;
    /**
     * 菜单名称
     */
    private String name;
    /**
     * 菜单描叙
     */
    private String desc;
    /**
     * 头部图片地址
     */
    private String banner;
    /**
     * 电话
     */
    private String phone;
    /**
     * 创建时间
     */
    private String created;
    /**
     * 修改时间
     */
    private String modified;
    /**
     * 状态
     */
    private String status;

    /**
     * Requires the exact same class, so a subclass instance is never equal. Each field is compared
     * in turn, and null only matches null. Example: two items with id "1" and every other field
     * null are equal; if one also has name "a", they are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BrokeMenuItem.class != obj.getClass()) {
            return false;
        }

        BrokeMenuItem that = (BrokeMenuItem) obj;

        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) {
            return false;
        }
        if (banner != null ? !banner.equals(that.banner) : that.banner != null) {
            return false;
        }
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) {
            return false;
        }
        if (created != null ? !created.equals(that.created) : that.created != null) {
            return false;
        }
        if (modified != null ? !modified.equals(that.modified) : that.modified != null) {
            return false;
        }
        // The last field's comparison is returned directly instead of branching to false.
        return status != null ? status.equals(that.status) : that.status == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 at each step; a null
        // field adds 0. Example: with only status "a" set, every earlier step stays 0 and the
        // result is 97. Large values overflow and wrap around in int arithmetic, which is harmless
        // for a hash.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (banner != null ? banner.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (created != null ? created.hashCode() : 0);
        result = 31 * result + (modified != null ? modified.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing any field changes hashCode, so an item must not be changed while it is stored in a
     * hash-based collection.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
