/*
 * Serializable bean of seven strings (title, content, dataInfo, groupId, pid, secede and
 * submit_address), each set and read through a plain setter and getter with no checks, so unset
 * ones are null.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

public class ConsultUploadFileEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String dataInfo;
    /**
     * Held as text, while ConsultDepartmentEntity keeps its id as an int, so copying one into the
     * other needs a conversion such as String.valueOf.
     */
    private String groupId;
    /**
     * A string, the same type as pid in ConsultDepartmentEntity.
     */
    private String pid;
    private String secede;
    private String submit_address;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSecede() {
        return secede;
    }

    public void setSecede(String secede) {
        this.secede = secede;
    }

    public String getSubmit_address() {
        return submit_address;
    }

    public void setSubmit_address(String submit_address) {
        this.submit_address = submit_address;
    }
}
