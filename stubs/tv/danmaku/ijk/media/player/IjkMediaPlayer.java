/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer, Bilibili's FFmpeg-based native
 * player (not served by any registry). The native decoder is a device service this build does not carry:
 * this player decodes nothing, shows no picture and plays no sound. It walks the player's states the
 * way the callers expect: prepareAsync() reports prepared, start() and pause() run and stop a clock that
 * gives the position (at the speed set by setSpeed), seekTo() moves it, and completion is reported when
 * the clock reaches the duration. Preparing opens the source's stream (off the calling thread: HTTP(S)
 * through its URL with the headers given, a plain path as a file, any other scheme through the
 * ContentResolver) and reads its first byte; a source that is empty or cannot be opened (an HTTP error, no
 * connection, no such file) ends in an error instead of prepared. The duration is the length the media's
 * container declares to Android's MediaMetadataRetriever (read, not decoded, while preparing); when it
 * declares none (live streams, containers the framework cannot read) the duration is unknown (0) and
 * playback runs until it is paused or stopped. It reads no further stream data, so it reports no buffering.
 * Callbacks arrive on the looper of the thread that made the player.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int ERROR = 8;
    private static final int END = 9;

    private final Handler handler;
    private int state = IDLE;
    // bumped by reset()/release() so that a prepare still running reports nothing
    private int generation;

    private Context context;
    private Uri uri;
    private Map<String, String> headers;

    private long durationMs;
    private long positionMs;
    private long clockStartedAt;
    private float speed = 1f;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    /**
     * Never called in this stub. ijkplayer reports info events through this listener, such as the
     * start of video rendering.
     */
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.headers = headers;
        state = INITIALIZED;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // no sound is made: the stream type has nothing to route
    }

    public void setSurface(Surface surface) {
        // no picture is decoded: the surface is never drawn on
    }

    public void setDisplay(SurfaceHolder holder) {
        // no picture is decoded: the display is never drawn on
    }

    public void setSpeed(float speed) {
        long position = getCurrentPosition();
        this.speed = speed;
        if (state == STARTED) {
            positionMs = position;
            runClock();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int prepareGeneration = generation;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportError(prepareGeneration);
                }
            });
            return;
        }
        final Context sourceContext = context;
        final Uri sourceUri = uri;
        final Map<String, String> sourceHeaders = headers;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!canOpen(sourceContext, sourceUri, sourceHeaders)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportError(prepareGeneration);
                        }
                    });
                    return;
                }
                final long declaredDuration = readDeclaredDuration(sourceContext, sourceUri, sourceHeaders);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepareGeneration != generation) {
                            return;
                        }
                        durationMs = declaredDuration;
                        positionMs = Math.min(positionMs, durationMs > 0 ? durationMs : positionMs);
                        state = PREPARED;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    private void reportError(int prepareGeneration) {
        if (prepareGeneration != generation) {
            return;
        }
        state = ERROR;
        if (onErrorListener != null) {
            onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Opens the source's stream and reads its first byte: false when it can't be opened or holds nothing. */
    private static boolean canOpen(Context context, Uri uri, Map<String, String> headers) {
        InputStream in = null;
        try {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                URLConnection connection = new URL(uri.toString()).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                in = connection.getInputStream();
            } else if (scheme == null) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            return in != null && in.read() != -1;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static long readDeclaredDuration(Context context, Uri uri, Map<String, String> headers) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                retriever.setDataSource(uri.toString(), headers != null ? headers : new HashMap<String, String>());
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == COMPLETED) {
            positionMs = 0;
        } else if (state != PREPARED && state != PAUSED && state != STARTED) {
            // Outside these states start() does nothing in this stub. ijkplayer throws
            // IllegalStateException here once release() has freed its native player.
            return;
        }
        state = STARTED;
        runClock();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state != STARTED) {
            return;
        }
        positionMs = getCurrentPosition();
        handler.removeCallbacks(completion);
        state = PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == STARTED) {
            positionMs = getCurrentPosition();
        }
        handler.removeCallbacks(completion);
        if (state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED) {
            state = STOPPED;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        long target = Math.max(0, msec);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        positionMs = target;
        if (state == COMPLETED && (durationMs <= 0 || target < durationMs)) {
            state = PAUSED;
        }
        if (state == STARTED) {
            runClock();
        }
    }

    private void runClock() {
        clockStartedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        if (durationMs > 0) {
            long remaining = (long) Math.ceil((durationMs - positionMs) / speed);
            handler.postDelayed(completion, Math.max(0, remaining));
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return positionMs;
        }
        long position = positionMs + (long) ((SystemClock.uptimeMillis() - clockStartedAt) * speed);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacks(completion);
        state = IDLE;
        uri = null;
        headers = null;
        durationMs = 0;
        positionMs = 0;
    }

    @Override
    public void release() {
        reset();
        state = END;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
