/*
 * Adds child-menu fields to the BaseMenuEntity ones. These are ids, a type, a direct_style string
 * with NewItem.DirectStyleData, newicon fields, int values such as isuse and position, and Slider
 * and Content references that each carry only an int id. MenuEntity's constructor turns one of
 * these into a MenuEntity by copying the base fields plus type, menuid and siteid.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class MenuChildEntity extends BaseMenuEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Apart from type, menuid and siteid, MenuEntity's copy constructor reads none of this class's
     * own fields. sharesiteid, contentlistid, the direct style, newicon settings, position,
     * ralrofen_type, slider and content therefore do not carry over.
     */
    private int menuid;
    /**
     * siteid is an int here but a String in MenuEntity; the copy constructor converts it with
     * String.valueOf, so an unset 0 becomes "0".
     */
    private int siteid;
    private String sharesiteid;
    private String type;
    private String contentlistid;
    private String direct_style;
    /**
     * Reuses NewItem's nested DirectStyleData, the same type NewItem and ModuleDirectStyleEntity
     * pair with their own direct_style string.
     */
    private NewItem.DirectStyleData direct_style_data;
    private boolean is_enter_menu;
    private boolean newiconenable;
    private String newicon;
    /**
     * A float, 0f until set; this class only stores it.
     */
    private float newiconratio;
    /**
     * isuse is an int, not a boolean, so any value is stored as given, and it reads 0 until set.
     */
    private int isuse;
    private int position;
    private int ralrofen_type;
    private Slider slider;
    private Content content;

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public String getSharesiteid() {
        return sharesiteid;
    }

    public void setSharesiteid(String sharesiteid) {
        this.sharesiteid = sharesiteid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentlistid() {
        return contentlistid;
    }

    public void setContentlistid(String contentlistid) {
        this.contentlistid = contentlistid;
    }

    public String getDirect_style() {
        return direct_style;
    }

    public void setDirect_style(String direct_style) {
        this.direct_style = direct_style;
    }

    public NewItem.DirectStyleData getDirect_style_data() {
        return direct_style_data;
    }

    public void setDirect_style_data(NewItem.DirectStyleData direct_style_data) {
        this.direct_style_data = direct_style_data;
    }

    public boolean isIs_enter_menu() {
        return is_enter_menu;
    }

    public void setIs_enter_menu(boolean is_enter_menu) {
        this.is_enter_menu = is_enter_menu;
    }

    public boolean isNewiconenable() {
        return newiconenable;
    }

    public void setNewiconenable(boolean newiconenable) {
        this.newiconenable = newiconenable;
    }

    public String getNewicon() {
        return newicon;
    }

    public void setNewicon(String newicon) {
        this.newicon = newicon;
    }

    public float getNewiconratio() {
        return newiconratio;
    }

    public void setNewiconratio(float newiconratio) {
        this.newiconratio = newiconratio;
    }

    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRalrofen_type() {
        return ralrofen_type;
    }

    public void setRalrofen_type(int ralrofen_type) {
        this.ralrofen_type = ralrofen_type;
    }

    public Slider getSlider() {
        return slider;
    }

    public void setSlider(Slider slider) {
        this.slider = slider;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Serializable on its own, with only an id that stays 0 until set. A null slider and a slider
     * with id 0 are different states to callers.
     */
    public static class Slider implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Same shape as Slider, one int id that is 0 until set, but a separate type.
     */
    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
