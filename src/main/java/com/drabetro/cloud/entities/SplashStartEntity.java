/*
 * Serializable tree of startup settings in three branches. Config holds feedback settings, a
 * lottery link, the global theme list, a share description and heartbeat settings; Display holds a
 * theme name and a top-light switch; Launch holds the list of splash ads. Only config and
 * Config.global start as objects, so getConfig().getGlobal() works before any data is set, while
 * display, launch and every other nested reference stay null until a setter assigns them. Every
 * nested type is a static class implementing Serializable, which lets the whole tree serialize as
 * one object.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SplashStartEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 首次拿到启动配置之前是一份空配置 */
    private Config config = new Config();
    /**
     * Unlike config, no default object is created, so callers must check for null before reaching
     * into Style or Layout.
     */
    private Display display;
    /**
     * Also null until setLaunch runs; the ads list inside has no default either.
     */
    private Launch launch;

    /**
     * Returns the default Config until setConfig runs; after setConfig(null) it returns null, so
     * the non-null guarantee holds only while no null is stored.
     */
    public Config getConfig() {
        return config;
    }

    /**
     * Replaces the default object as a whole, along with the Global created inside it.
     */
    public void setConfig(Config config) {
        this.config = config;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public Launch getLaunch() {
        return launch;
    }

    public void setLaunch(Launch launch) {
        this.launch = launch;
    }

    /**
     * Startup configuration branch; of its fields only global is created up front.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The type is kept as text and feedbackInfo is kept beside it; neither is checked against
         * the other here.
         */
        private String feedbackType;
        private BaseServiceEntity feedbackInfo;
        private String cloudlotteryUrl;
        /**
         * Created eagerly like the outer config, so a fresh Config yields a non-null Global until
         * setGlobal replaces it; the theme list inside Global still starts null.
         */
        private Global global = new Global();
        /**
         * Null until set, so sharing code has no default description to fall back on from this
         * object.
         */
        private ShareGlobalDesEntity share_description_config;
        /**
         * Null until set; a missing heartbeat block leaves no ttl to read.
         */
        private HeartBeatData stat_heartbeat;

        public String getFeedbackType() {
            return feedbackType;
        }

        public void setFeedbackType(String feedbackType) {
            this.feedbackType = feedbackType;
        }

        public BaseServiceEntity getFeedbackInfo() {
            return feedbackInfo;
        }

        public void setFeedbackInfo(BaseServiceEntity feedbackInfo) {
            this.feedbackInfo = feedbackInfo;
        }

        public String getCloudlotteryUrl() {
            return cloudlotteryUrl;
        }

        public void setCloudlotteryUrl(String cloudlotteryUrl) {
            this.cloudlotteryUrl = cloudlotteryUrl;
        }

        public Global getGlobal() {
            return global;
        }

        public void setGlobal(Global global) {
            this.global = global;
        }

        public ShareGlobalDesEntity getShare_description_config() {
            return share_description_config;
        }

        public void setShare_description_config(ShareGlobalDesEntity share_description_config) {
            this.share_description_config = share_description_config;
        }

        public HeartBeatData getStat_heartbeat() {
            return stat_heartbeat;
        }

        public void setStat_heartbeat(HeartBeatData stat_heartbeat) {
            this.stat_heartbeat = stat_heartbeat;
        }

        public static class Global implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Null until set; each element is one ThemeStyleEntity.
             */
            private List<ThemeStyleEntity> themestylelist;

            public List<ThemeStyleEntity> getThemestylelist() {
                return themestylelist;
            }

            public void setThemestylelist(List<ThemeStyleEntity> themestylelist) {
                this.themestylelist = themestylelist;
            }
        }

        /**
         * Pairs an int state with a description string; the meaning of each state value is left to
         * callers.
         */
        public static class ShareGlobalDesEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Defaults to 0 when no state is set.
             */
            private int state;
            private String description;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        public static class HeartBeatData implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Held as a long that defaults to 0; its unit is not fixed by this class.
             */
            private long ttl;

            public long getTtl() {
                return ttl;
            }

            public void setTtl(long ttl) {
                this.ttl = ttl;
            }
        }
    }

    /**
     * Display branch with a theme style and a layout block, both null until set.
     */
    public static class Display implements Serializable {
        private static final long serialVersionUID = 1L;

        private Style style;
        private Layout layout;

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public Layout getLayout() {
            return layout;
        }

        public void setLayout(Layout layout) {
            this.layout = layout;
        }

        public static class Style implements Serializable {
            private static final long serialVersionUID = 1L;

            private Theme theme;

            public Theme getTheme() {
                return theme;
            }

            public void setTheme(Theme theme) {
                this.theme = theme;
            }

            /**
             * Innermost style level, holding only a theme name.
             */
            public static class Theme implements Serializable {
                private static final long serialVersionUID = 1L;

                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        public static class Layout implements Serializable {
            private static final long serialVersionUID = 1L;

            private ToplightEntity toplight;

            public ToplightEntity getToplight() {
                return toplight;
            }

            public void setToplight(ToplightEntity toplight) {
                this.toplight = toplight;
            }

            /**
             * Top-light switch kept as an int named open, not a boolean, so callers compare the
             * number themselves; it defaults to 0.
             */
            public static class ToplightEntity implements Serializable {
                private static final long serialVersionUID = 1L;

                private int open;

                public int getOpen() {
                    return open;
                }

                public void setOpen(int open) {
                    this.open = open;
                }
            }
        }
    }

    /**
     * Launch branch holding the splash ad list.
     */
    public static class Launch implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 开屏广告，每次启动随机展示一条 */
        private List<Ad> ads;

        /**
         * Returns the stored list itself rather than a copy, so changes made through it show in
         * this object; it is null until setAds runs.
         */
        public List<Ad> getAds() {
            return ads;
        }

        public void setAds(List<Ad> ads) {
            this.ads = ads;
        }

        /**
         * One splash ad: ids, a title, a link, image and video sources, an int time, an int skip
         * flag and a has_ident boolean.
         */
        public static class Ad implements Serializable {
            private static final long serialVersionUID = 1L;

            private int poster_id;
            /**
             * An int here, while SpecialItemListEntity stores contentid as a String.
             */
            private int contentid;
            private int appid;
            private String title;
            private String url;
            private String image;
            private String video;
            /**
             * Plain int that defaults to 0; the unit is not set here.
             */
            private int time;
            /**
             * Skip setting kept as an int, not a boolean, read through getIs_skip and defaulting
             * to 0.
             */
            private int is_skip;
            /**
             * Its accessor is isHas_ident, following the boolean is-prefix, while the int fields
             * use get-prefixes.
             */
            private boolean has_ident;

            public int getPoster_id() {
                return poster_id;
            }

            public void setPoster_id(int poster_id) {
                this.poster_id = poster_id;
            }

            public int getContentid() {
                return contentid;
            }

            public void setContentid(int contentid) {
                this.contentid = contentid;
            }

            public int getAppid() {
                return appid;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public boolean isHas_ident() {
                return has_ident;
            }

            public void setHas_ident(boolean has_ident) {
                this.has_ident = has_ident;
            }
        }
    }
}
