/*
 * Models a titled list of GalleryImages, each with an image string, a description and its own list
 * of NewItem entries, giving two levels of lists. Both list setters keep the caller's reference,
 * and GalleryImages implements Serializable so serializing the outer object does not fail on it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class GalleryDeailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private List<GalleryImages> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GalleryImages> getImages() {
        return images;
    }

    public void setImages(List<GalleryImages> images) {
        this.images = images;
    }

    public static class GalleryImages implements Serializable {
        private static final long serialVersionUID = 1L;

        private String image;
        private String description;
        /**
         * Each element owns a separate commendsImgs list, which stays null unless set even when
         * the outer images list is populated.
         */
        private List<NewItem> commendsImgs;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<NewItem> getCommendsImgs() {
            return commendsImgs;
        }

        public void setCommendsImgs(List<NewItem> commendsImgs) {
            this.commendsImgs = commendsImgs;
        }
    }
}
