/*
 * Serializable pair of a message string and a nested Group holding one groupid string.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class ConsultReply implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;
    private Group group;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Group must itself be Serializable, or serializing a ConsultReply whose group is set throws
     * NotSerializableException.
     */
    public static class Group implements Serializable {
        private static final long serialVersionUID = 1L;

        private String groupid;

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }
    }
}
