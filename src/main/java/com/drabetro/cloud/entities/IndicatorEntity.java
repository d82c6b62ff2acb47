/*
 * The outer class holds no data; only the nested Indicator carries state, a name and a selected
 * flag.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class IndicatorEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class Indicator implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        /**
         * selected defaults to false, so a freshly created Indicator is unselected until
         * setSelected(true) is called.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
