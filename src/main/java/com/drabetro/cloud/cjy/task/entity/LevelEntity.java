/*
 * Serializable level state combining the member's current level as a MyLevelEntity, the next grade
 * as a GradeEntity, and an upgrade result. All three are null until set.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

public class LevelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private MyLevelEntity my_level;
    private GradeEntity next_level;
    private Upgraded is_upgraded;

    public MyLevelEntity getMy_level() {
        return my_level;
    }

    public void setMy_level(MyLevelEntity my_level) {
        this.my_level = my_level;
    }

    public GradeEntity getNext_level() {
        return next_level;
    }

    public void setNext_level(GradeEntity next_level) {
        this.next_level = next_level;
    }

    /**
     * Named after the field, without the get prefix the other getters use.
     */
    public Upgraded is_upgraded() {
        return is_upgraded;
    }

    public void setIs_upgraded(Upgraded is_upgraded) {
        this.is_upgraded = is_upgraded;
    }

    /**
     * Upgrade result: status tells whether an upgrade happened, and info holds the grade reached,
     * which is null until set.
     */
    public static class Upgraded implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * False until set.
         */
        private boolean status;
        private GradeEntity info;

        public boolean getStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public GradeEntity getInfo() {
            return info;
        }

        public void setInfo(GradeEntity info) {
            this.info = info;
        }
    }
}
