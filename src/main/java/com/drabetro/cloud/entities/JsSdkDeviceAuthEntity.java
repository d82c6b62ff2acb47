/*
 * Pairs a boolean state with a JsSdkDeviceAuth object made of eleven independent boolean flags,
 * among them camera, photo, storage, location, downloadVideo and playaudio. Each flag is a
 * primitive that reads false until its setter runs, so a flag never set looks the same as one set
 * to false. No flag depends on another, and nothing here links state to the flags.
 */
package com.drabetro.cloud.entities;

public class JsSdkDeviceAuthEntity {

    private JsSdkDeviceAuth data;
    /**
     * Reads false by default; it is a separate value from the flags in data and is not derived
     * from them.
     */
    private boolean state;

    public JsSdkDeviceAuth getData() {
        return data;
    }

    public void setData(JsSdkDeviceAuth data) {
        this.data = data;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Static nested, so it can be created without a JsSdkDeviceAuthEntity; its getters use the is
     * prefix.
     */
    public static class JsSdkDeviceAuth {

        private boolean camera;
        private boolean photo;
        private boolean storage;
        private boolean location;
        /**
         * The field name already starts with is, so its getter is isIsshort and its setter is
         * setIsshort.
         */
        private boolean isshort;
        private boolean asyncGetLocation;
        private boolean downloadVideo;
        private boolean playaudio;
        private boolean suitableForElderly;
        private boolean webviewIdApi;
        private boolean uploadByAppFn;

        public boolean isUploadByAppFn() {
            return uploadByAppFn;
        }

        public void setUploadByAppFn(boolean uploadByAppFn) {
            this.uploadByAppFn = uploadByAppFn;
        }

        public boolean isWebviewIdApi() {
            return webviewIdApi;
        }

        public void setWebviewIdApi(boolean webviewIdApi) {
            this.webviewIdApi = webviewIdApi;
        }

        public boolean isSuitableForElderly() {
            return suitableForElderly;
        }

        public void setSuitableForElderly(boolean suitableForElderly) {
            this.suitableForElderly = suitableForElderly;
        }

        public boolean isCamera() {
            return camera;
        }

        public void setCamera(boolean camera) {
            this.camera = camera;
        }

        public boolean isPhoto() {
            return photo;
        }

        public void setPhoto(boolean photo) {
            this.photo = photo;
        }

        public boolean isStorage() {
            return storage;
        }

        public void setStorage(boolean storage) {
            this.storage = storage;
        }

        public boolean isLocation() {
            return location;
        }

        public void setLocation(boolean location) {
            this.location = location;
        }

        public boolean isIsshort() {
            return isshort;
        }

        public void setIsshort(boolean isshort) {
            this.isshort = isshort;
        }

        public boolean isAsyncGetLocation() {
            return asyncGetLocation;
        }

        public void setAsyncGetLocation(boolean asyncGetLocation) {
            this.asyncGetLocation = asyncGetLocation;
        }

        public boolean isDownloadVideo() {
            return downloadVideo;
        }

        public void setDownloadVideo(boolean downloadVideo) {
            this.downloadVideo = downloadVideo;
        }

        public boolean isPlayaudio() {
            return playaudio;
        }

        public void setPlayaudio(boolean playaudio) {
            this.playaudio = playaudio;
        }
    }
}
