/*
 * Models a home index payload: site name and id, version, model, logo, intro, tip icon, an is_r1
 * int, and a Preset of guide entries. Preset holds a ListData that sorts GuideData entries into
 * four lists of the same type (bot, top, switch and activity); each GuideData has a clue,
 * deep-think flag, id, position and a Response with content and address fields. Two fields use
 * fastjson's JSONField to bind to the JSON key "switch", which Java forbids as an identifier.
 * Every class here is a plain holder whose accessors only read or write their own field.
 */
package com.drabetro.cloud.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AIHomeIndexEntity implements Serializable {
    private String sitename;
    private String siteid;
    private String version;
    private String model;
    private String logo;
    private String intro;
    /**
     * Kept as an int rather than a boolean; it reads 0 when absent.
     */
    private int is_r1;
    private String tip_icon;
    /**
     * Null unless a preset is supplied, so code reaching into getPreset().getList() has to check
     * each level for null.
     */
    private Preset preset;

    public String getIntro() {
        return intro;
    }

    public int getIs_r1() {
        return is_r1;
    }

    public String getLogo() {
        return logo;
    }

    public String getModel() {
        return model;
    }

    public Preset getPreset() {
        return preset;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public String getTip_icon() {
        return tip_icon;
    }

    public String getVersion() {
        return version;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_r1(int is_r1) {
        this.is_r1 = is_r1;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPreset(Preset preset) {
        this.preset = preset;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public void setTip_icon(String tip_icon) {
        this.tip_icon = tip_icon;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Preset, ListData, GuideData and Response are static nested classes, so each can be created
     * and deserialized without an enclosing instance.
     */
    public static class Preset implements Serializable {
        private ListData list;
        /**
         * A boxed Integer, unlike the int fields, so an absent value stays null rather than 0, and
         * unboxing a null into an int throws NullPointerException.
         */
        private Integer top_preset_enable;

        public ListData getList() {
            return list;
        }

        public Integer getTop_preset_enable() {
            return top_preset_enable;
        }

        public void setList(ListData list) {
            this.list = list;
        }

        public void setTop_preset_enable(Integer top_preset_enable) {
            this.top_preset_enable = top_preset_enable;
        }

        /**
         * The four lists are independent and each may be null; an entry's group is set by which
         * list holds it, while GuideData also carries its own position string.
         */
        public static class ListData implements Serializable {

            private List<GuideData> bot;
            private List<GuideData> top;

            /**
             * switch is a Java keyword and cannot name a field, so the field is called switchX and
             * JSONField tells fastjson to read and write it under the key "switch".
             */
            @JSONField(name = "switch")
            private List<GuideData> switchX;

            private List<GuideData> activity;

            public List<GuideData> getActivity() {
                return activity;
            }

            public List<GuideData> getBot() {
                return bot;
            }

            public List<GuideData> getSwitchX() {
                return switchX;
            }

            public List<GuideData> getTop() {
                return top;
            }

            public void setActivity(List<GuideData> activity) {
                this.activity = activity;
            }

            public void setBot(List<GuideData> bot) {
                this.bot = bot;
            }

            public void setSwitchX(List<GuideData> switchX) {
                this.switchX = switchX;
            }

            public void setTop(List<GuideData> top) {
                this.top = top;
            }

            public static class GuideData implements Serializable {

                private String clue;
                /**
                 * The pair isDeepThink/setDeepThink describes a JavaBeans property named
                 * deepThink, so the field name and the property name differ.
                 */
                private boolean isDeepThink;
                private String id;
                private String position;
                private Response response;

                public String getClue() {
                    return clue;
                }

                public String getId() {
                    return id;
                }

                public String getPosition() {
                    return position;
                }

                public Response getResponse() {
                    return response;
                }

                public boolean isDeepThink() {
                    return isDeepThink;
                }

                public void setClue(String clue) {
                    this.clue = clue;
                }

                public void setDeepThink(boolean deepThink) {
                    isDeepThink = deepThink;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public void setResponse(Response response) {
                    this.response = response;
                }

                public static class Response implements Serializable {

                    /**
                     * As with switchX, JSONField maps the JSON key "switch" to switch_response
                     * because switch cannot be a Java identifier; being an int, it reads 0 when
                     * the key is absent.
                     */
                    @JSONField(name = "switch")
                    private int switch_response;
                    private String appid;
                    private String listid;
                    private String content;

                    /**
                     * pageUrl and url are separate strings; nothing in this class relates them or
                     * prefers one over the other.
                     */
                    private String pageUrl;

                    private String url;

                    public String getAppid() {
                        return appid;
                    }

                    public String getContent() {
                        return content;
                    }

                    public String getListid() {
                        return listid;
                    }

                    public String getPageUrl() {
                        return pageUrl;
                    }

                    public int getSwitch_response() {
                        return switch_response;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setAppid(String appid) {
                        this.appid = appid;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public void setListid(String listid) {
                        this.listid = listid;
                    }

                    public void setPageUrl(String pageUrl) {
                        this.pageUrl = pageUrl;
                    }

                    public void setSwitch_response(int switch_response) {
                        this.switch_response = switch_response;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }
    }
}
