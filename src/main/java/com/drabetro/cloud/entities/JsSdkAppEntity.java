/*
 * Pairs a boolean state with a JsSdkMenuLevelEntity whose only field is the int menulevel. Unlike
 * the int state in JsSdkActivityIdEntity, state here is a boolean and reads false by default.
 */
package com.drabetro.cloud.entities;

public class JsSdkAppEntity {

    private JsSdkMenuLevelEntity data;
    private boolean state;

    public JsSdkMenuLevelEntity getData() {
        return data;
    }

    public void setData(JsSdkMenuLevelEntity data) {
        this.data = data;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class JsSdkMenuLevelEntity {

        private int menulevel;

        public int getMenulevel() {
            return menulevel;
        }

        public void setMenulevel(int menulevel) {
            this.menulevel = menulevel;
        }
    }
}
