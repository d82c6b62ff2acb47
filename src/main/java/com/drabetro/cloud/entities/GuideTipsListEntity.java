/*
 * Holds a list of GuideTipEntity tips. Each tip pairs id, version, menuid, menu_name, type, url
 * and display_rule strings with a Position and a list of Imgs. Position keeps marginleft and width
 * as strings, and each Imgs keeps a ratio and a url string, so any layout arithmetic must parse
 * them first. The three nested types are static, and their setters store references that their
 * getters return unchanged.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class GuideTipsListEntity implements Serializable {

    /**
     * Declared only on the outer class; GuideTipEntity declares none, so its UID is computed from
     * its own members.
     */
    private static final long serialVersionUID = 1L;

    private List<GuideTipEntity> tips;

    public List<GuideTipEntity> getTips() {
        return tips;
    }

    public void setTips(List<GuideTipEntity> tips) {
        this.tips = tips;
    }

    public static class GuideTipEntity implements Serializable {

        private String id;
        private String version;
        /**
         * A String here, while MenuThemeEntity.menuid and EBSketchItemEntity.parentMenuid are
         * ints, so comparing them needs a conversion.
         */
        private String menuid;
        private String menu_name;
        private String type;
        private String url;
        private String display_rule;
        private Position position;
        private List<Imgs> imgs;

        public String getDisplay_rule() {
            return display_rule;
        }

        public String getId() {
            return id;
        }

        public List<Imgs> getImgs() {
            return imgs;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public String getMenuid() {
            return menuid;
        }

        public Position getPosition() {
            return position;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setDisplay_rule(String display_rule) {
            this.display_rule = display_rule;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgs(List<Imgs> imgs) {
            this.imgs = imgs;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public void setMenuid(String menuid) {
            this.menuid = menuid;
        }

        public void setPosition(Position position) {
            this.position = position;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public static class Position {

            private String marginleft;
            private String width;

            public String getMarginleft() {
                return marginleft;
            }

            public String getWidth() {
                return width;
            }

            public void setMarginleft(String marginleft) {
                this.marginleft = marginleft;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        public static class Imgs {

            /**
             * Kept as text; nothing in this class parses or checks it.
             */
            private String ratio;
            private String url;

            public String getRatio() {
                return ratio;
            }

            public String getUrl() {
                return url;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
