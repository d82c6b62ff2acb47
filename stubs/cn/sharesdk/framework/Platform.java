// Stand-in for MobTech ShareSDK (cn.sharesdk.framework.Platform), which no registry serves. The share SDK
// and its platform clients are not in this build: share() sends nothing and reports an error to the
// PlatformActionListener; no account is ever authorized. Only the members the app calls.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    /** Name of the platform, the NAME of its class. */
    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Nothing is sent: the listener hears of an error, as the SDK reports a failed share. */
    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onError(this, ACTION_SHARE,
                new UnsupportedOperationException("ShareSDK is not available: " + getName() + " share not sent")));
    }

    /** No account is authorized without the SDK. */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * Does nothing here; ShareSDK's removeAccount clears the platform's stored authorization, and
     * with true also the login cookies.
     */
    public void removeAccount(boolean removeCookie) {
    }

    /** What a share sends. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private String url;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
