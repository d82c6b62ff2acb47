/*
 * Describes one consultation record as a tree: scalar fields at the top, a ConsultContentEntity
 * with text and three media lists, and lists of ConsultReply and Transfer entries. Each nested
 * class implements Serializable so serializing the root does not fail on its own nested types. No
 * method computes anything; each getter returns what the matching setter stored, and setters keep
 * list references rather than copies, so a caller that later edits its list changes this object
 * too.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;

import java.io.Serializable;
import java.util.List;

public class ConsultDetailEntity implements Serializable {
    /**
     * Fixed at 1L so Java serialization keeps reading older streams after fields are added;
     * missing fields come back as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * created is kept as a string, so ordering or date arithmetic requires parsing it first.
     */
    private String created;
    /**
     * The int fields below default to 0, so an unset value is indistinguishable from an explicit
     * 0, and null cannot be represented.
     */
    private int pv;
    private int digg;
    private int isflag;
    private int status;
    private int score;
    private int rated_open;
    private String groupname;
    private ConsultContentEntity contents;
    /**
     * ConsultReply comes from another package; this class only stores the list and never inspects
     * its elements.
     */
    private List<ConsultReply> reply;
    private List<Transfer> transfer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRated_open() {
        return rated_open;
    }

    public void setRated_open(int rated_open) {
        this.rated_open = rated_open;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public ConsultContentEntity getContents() {
        return contents;
    }

    public void setContents(ConsultContentEntity contents) {
        this.contents = contents;
    }

    public List<ConsultReply> getReply() {
        return reply;
    }

    /**
     * A null list is accepted here, so readers must null-check before iterating.
     */
    public void setReply(List<ConsultReply> reply) {
        this.reply = reply;
    }

    public List<Transfer> getTransfer() {
        return transfer;
    }

    public void setTransfer(List<Transfer> transfer) {
        this.transfer = transfer;
    }

    /**
     * One transfer entry with its own status and groupname, separate from the outer fields of the
     * same names; setting one never updates the other.
     */
    public static class Transfer implements Serializable {
        private static final long serialVersionUID = 1L;

        private int status;
        private String groupname;
        /**
         * createdstr is a string like the outer created field and is not parsed here.
         */
        private String createdstr;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getCreatedstr() {
            return createdstr;
        }

        public void setCreatedstr(String createdstr) {
            this.createdstr = createdstr;
        }
    }

    /**
     * image and audio share the ConsultContent element type, while video uses ConsultVideoContent,
     * whose playable string sits one level deeper.
     */
    public static class ConsultContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String text;
        private List<ConsultContent> image;
        private List<ConsultContent> audio;
        private List<ConsultVideoContent> video;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<ConsultContent> getImage() {
            return image;
        }

        public void setImage(List<ConsultContent> image) {
            this.image = image;
        }

        public List<ConsultContent> getAudio() {
            return audio;
        }

        public void setAudio(List<ConsultContent> audio) {
            this.audio = audio;
        }

        public List<ConsultVideoContent> getVideo() {
            return video;
        }

        public void setVideo(List<ConsultVideoContent> video) {
            this.video = video;
        }

        /**
         * Shared element type for image and audio entries; playtime is an int that reads 0 when
         * absent.
         */
        public static class ConsultContent implements Serializable {
            private static final long serialVersionUID = 1L;

            private String content;
            private String state;
            private int playtime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public int getPlaytime() {
                return playtime;
            }

            public void setPlaytime(int playtime) {
                this.playtime = playtime;
            }
        }

        /**
         * Reaching a video's string takes several non-null steps:
         * getContents().getVideo().get(0).getContent().getSd() throws NullPointerException if
         * contents, the list or content is null, and IndexOutOfBoundsException on an empty list.
         */
        public static class ConsultVideoContent implements Serializable {
            private static final long serialVersionUID = 1L;

            private String thumb;
            private String state;
            private VideoContent content;

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public VideoContent getContent() {
                return content;
            }

            public void setContent(VideoContent content) {
                this.content = content;
            }

            /**
             * Innermost holder with a single string field, null until set.
             */
            public static class VideoContent implements Serializable {
                private static final long serialVersionUID = 1L;

                private String sd;

                public String getSd() {
                    return sd;
                }

                public void setSd(String sd) {
                    this.sd = sd;
                }
            }
        }
    }
}
