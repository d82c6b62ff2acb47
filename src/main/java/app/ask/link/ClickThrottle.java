package app.ask.link;

/**
 * Keeps one timestamp for the whole app, so taps on different views throttle each other.
 */
public  class ClickThrottle {
    private static long lastClickTime;

    // true when called again within 500 ms of the previous call
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The first call is never fast because lastClickTime starts at zero.
        boolean isFastClick = time - lastClickTime <= 500;
        // Every call updates the timestamp, so a steady run of quick taps keeps counting as fast.
        lastClickTime = time;
        return isFastClick;
    }
}
