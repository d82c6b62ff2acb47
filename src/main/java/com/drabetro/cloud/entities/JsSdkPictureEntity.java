/*
 * Carries a status string and a list of Imgs, each giving one image's id, url, size, creation time
 * and a JsSdkLocationEntity.JSLocation. The list is stored and returned as the same object. It is
 * therefore null until setImgs runs, and edits made through getImgs change this entity.
 */
package com.drabetro.cloud.entities;

import java.util.List;

public class JsSdkPictureEntity {
    private String status;
    private List<Imgs> imgs;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Imgs> getImgs() {
        return imgs;
    }

    public void setImgs(List<Imgs> imgs) {
        this.imgs = imgs;
    }

    /**
     * Unlike the Live entities, neither this class nor Imgs implements Serializable.
     */
    public static class Imgs {
        private String id;
        private String url;
        /**
         * size is a double and createAt a long; both read 0 until set, so an unset value looks the
         * same as a real zero.
         */
        private double size;
        private long createAt;
        private JsSdkLocationEntity.JSLocation location;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public JsSdkLocationEntity.JSLocation getLocation() {
            return location;
        }

        public void setLocation(JsSdkLocationEntity.JSLocation location) {
            this.location = location;
        }
    }
}
