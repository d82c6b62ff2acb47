/*
 * Tracks whether the app is in the foreground through Activity lifecycle callbacks and reports
 * usage statistics. It keeps two counters: activities created but not yet destroyed, and
 * activities started but not yet stopped. When the started count falls to zero the app counts as
 * backgrounded, and the next start counts as a return. A "start" statistic is sent on every
 * activity start and again when the last activity is destroyed. A timer heartbeat sends "start", a
 * periodic "beat", then "end", and it keeps running in the background while audio plays. None of
 * this runs until the callbacks from getLifecycleCallbacks are registered on the Application.
 */
package app.misc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.zt.player.EBFloatVideoEntity;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

/**
 * 活跃状态跟踪器
 */

public class AppActiveTracker {

    /**
     * True while no heartbeat is running; startHeartbeat sets it false when it begins reporting
     * and back to true when it sends "end".
     */
    private boolean idle = true;
    /**
     * Activities between onStart and onStop; reaching zero is the moment the app is treated as
     * backgrounded.
     */
    private int startedCount = 0;
    /**
     * Activities between onCreate and onDestroy, kept in step with the activities list.
     */
    private int activityCount = 0;
    private Timer timer;
    /**
     * Set when the started count reaches zero and cleared on the next start, so onActivityStarted
     * can tell a return from background apart from a switch between activities.
     */
    private boolean fromBackground = false;
    /**
     * Kept so the stop branch of startHeartbeat can cancel the periodic beat.
     */
    private TimerTask timerTask;
    //心跳间隔(秒)
    private long heartbeatTtl = 30;
    /**
     * Holds each activity until it is destroyed; getActivities hands out this same list.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Carrier name read once from a non-home activity, and read again while it is empty or "--".
     */
    private String carrier;
    /**
     * Wall-clock milliseconds at which the started count last reached zero.
     */
    private long backgroundTime;
    private static AppActiveTracker instance;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating a tracker.
     */
    public static AppActiveTracker getInstance() {
        if (instance == null) {
            synchronized (AppActiveTracker.class) {
                if (instance == null) {
                    instance = new AppActiveTracker();
                }

            }
        }
        return instance;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityCount++;
            activities.add(activity);
            // The carrier is never read from HomeAppFiveActivity, so it stays unset until another
            // activity is created.
            if (!(activity instanceof HomeAppFiveActivity)) {
                if (StringUtils.isEmpty(carrier) || carrier.equals("--")) {
                    carrier = AppUtil.getCarrier(activity);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCount--;
            activities.remove(activity);
            // When the last activity is gone, a start report is sent and the floating video is
            // told to hide.
            if (activityCount == 0) {
                reportAppStart(activity);
                notifyFloatHide();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // This fires on every start, including moves between activities inside the app, not
            // only on launch.
            reportAppStart(activity);
            // fromBackground is read before the counter is incremented, so only the first start
            // after backgrounding resumes the heartbeat and shows the floating video.
            if (fromBackground) {
                startHeartbeat(true);
                notifyFloatShow();
            }
            fromBackground = false;
            startedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0) {
                fromBackground = true;
                // While voice reading or audio playback is active the heartbeat keeps running, so
                // listening in the background still counts as active time.
                if (!isAudioPlaying()) {
                    startHeartbeat(false);
                }
                IjkVideoPlayerManager.getInstance().onPause();
                backgroundTime = System.currentTimeMillis();
                notifyFloatPause();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };

    private boolean isAudioPlaying() {
        return VoiceReadService.isReading || FiveAudioPlayService.isPlaying;
    }

    /**
     * Posts one heartbeat status with member id, carrier, network class and user agent; success
     * and failure results are ignored.
     */
    private void reportBeat(String status) {
        CTMediaCloudRequest.getInstance().postAppActiveDuration(AccountUtils.getMemberId(CmsCloudApplication.getContext()),
                carrier, NetWorkUtil.getNetworkClass(CmsCloudApplication.getContext()), AppUtil.getAppUserAgent(), status, String.class, new CmsSubscriber<String>(CmsCloudApplication.getContext()) {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });
    }

    /**
     * Each notify method posts an EBFloatVideoEntity with its own code, and subscribers tell
     * pause, hide and show apart only by that code.
     */
    private void notifyFloatPause() {
        EventBus.getDefault().post(new EBFloatVideoEntity(1391));
    }

    private void notifyFloatHide() {
        EventBus.getDefault().post(new EBFloatVideoEntity(1389));
    }

    private void notifyFloatShow() {
        EventBus.getDefault().post(new EBFloatVideoEntity(1392));
    }

    /**
     * Sends a "start" statistic with the same device fields as the heartbeat; every result is
     * ignored.
     */
    private void reportAppStart(Activity activity) {
        CTMediaCloudRequest.getInstance().requestAppStartTj(AccountUtils.getMemberId(activity),
                carrier,
                NetWorkUtil.getNetworkClass(activity),
                AppUtil.getAppUserAgent(),
                "start",
                String.class,
                new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    public boolean isFromBackground() {
        return fromBackground;
    }

    /**
     * With idle true, it reports "start" and schedules "beat" reports. With idle false and active
     * false, it cancels the task and reports "end". With idle false and active true it leaves the
     * running heartbeat as it is.
     */
    public void startHeartbeat(boolean active) {
        // The splash entity and its config must be non-null; only the heartbeat data may be
        // missing, and then the previous interval (30 at first) is kept.
        SplashStartEntity.Config.HeartBeatData beatData = AppData.getInstance().getSplashStartEntity(CmsCloudApplication.getContext()).getConfig().getStat_heartbeat();
        if (beatData != null) {
            heartbeatTtl = beatData.getTtl();
        }
        timer = new Timer();
        if (idle) {
            idle = false;
            reportBeat("start");
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    idle = false;
                    reportBeat("beat");
                }
            };
            // The interval is in seconds: with ttl 30 the first beat comes 30000 ms after "start"
            // and then every 30000 ms.
            timer.schedule(timerTask, heartbeatTtl * 1000, heartbeatTtl * 1000);
        } else {
            if (!active) {
                // Cancelling the task stops further beats, and clearing it marks that no beat is
                // scheduled.
                timerTask.cancel();
                timerTask = null;
                timer.cancel();
                idle = true;
                reportBeat("end");
            }
        }
    }

    /**
     * Must be passed to Application.registerActivityLifecycleCallbacks for any tracking to happen.
     */
    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public int getActivityCount() {
        return activityCount;
    }
}
