/*
 * Stand-in for PlayerBase's ExoPlayer decoder (com.kk.taurus.exoplayer.ExoMediaPlayer); neither PlayerBase nor a
 * player engine can run here. It decodes nothing: it opens the source's asset, reads the duration from an MP4's
 * mvhd box when there is one (otherwise the duration is unknown and playback runs until stopped), and runs
 * PlayerBase's state machine on a clock of the main looper, sending PlayerBase's events: data source set, prepared
 * (posted), start, video render start, pause, resume, seek to / seek complete, completion (or a silent restart when
 * looping), stop, reset, destroy; errors go to the error listener with state STATE_ERROR.
 */
package com.kk.taurus.exoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

public class ExoMediaPlayer {
    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayerEventListener playerEventListener;
    private OnErrorEventListener errorEventListener;
    private int state = STATE_IDLE;
    private boolean targetStart;
    private int startPosition;
    private boolean renderStarted;
    private boolean looping;
    private long durationMs = -1;
    private long position;
    private long startedAt;

    private final Runnable prepareTask = this::onPrepared;
    private final Runnable completionTask = this::onCompletion;

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorEventListener = listener;
    }

    public void setDataSource(DataSource source) {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(completionTask);
        targetStart = false;
        startPosition = 0;
        renderStarted = false;
        position = 0;
        Context context = PlayerLibrary.context();
        if (context == null) {
            fail(OnErrorEventListener.ERROR_EVENT_COMMON, "PlayerLibrary not initialised");
            return;
        }
        try (InputStream in = context.getAssets().open(source.assetsPath)) {
            durationMs = readMp4DurationMs(in);
        } catch (IOException | RuntimeException ex) {
            fail(OnErrorEventListener.ERROR_EVENT_IO, String.valueOf(ex.getMessage()));
            return;
        }
        state = STATE_INITIALIZED;
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", source);
        send(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
        handler.post(prepareTask);
    }

    public void start() {
        if (state == STATE_INITIALIZED) {
            targetStart = true;
        } else if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE) {
            begin(state == STATE_PLAYBACK_COMPLETE ? 0 : position);
        }
    }

    public void start(int msc) {
        startPosition = Math.max(0, msc);
        if (state == STATE_INITIALIZED) {
            targetStart = true;
        } else {
            position = startPosition;
            start();
        }
    }

    public void pause() {
        if (state != STATE_STARTED) return;
        position = getCurrentPosition();
        handler.removeCallbacks(completionTask);
        state = STATE_PAUSED;
        send(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
    }

    public void resume() {
        if (state != STATE_PAUSED) return;
        startedAt = SystemClock.uptimeMillis();
        state = STATE_STARTED;
        scheduleCompletion();
        send(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
    }

    public void seekTo(int msc) {
        if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED
                && state != STATE_PLAYBACK_COMPLETE) {
            return;
        }
        send(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, null);
        position = durationMs > 0 ? Math.min(Math.max(0, msc), durationMs) : Math.max(0, msc);
        startedAt = SystemClock.uptimeMillis();
        if (state == STATE_STARTED) scheduleCompletion();
        handler.post(() -> send(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null));
    }

    public void stop() {
        if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED
                && state != STATE_PLAYBACK_COMPLETE) {
            return;
        }
        position = getCurrentPosition();
        handler.removeCallbacks(completionTask);
        state = STATE_STOPPED;
        send(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        targetStart = false;
        position = 0;
        durationMs = -1;
        state = STATE_IDLE;
        send(OnPlayerEventListener.PLAYER_EVENT_ON_RESET, null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_END;
        send(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
        playerEventListener = null;
        errorEventListener = null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public int getCurrentPosition() {
        if (state != STATE_STARTED) return (int) position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return (int) (durationMs > 0 ? Math.min(now, durationMs) : now);
    }

    private void onPrepared() {
        if (state != STATE_INITIALIZED) return;
        state = STATE_PREPARED;
        send(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
        if (targetStart) begin(startPosition);
    }

    private void begin(long from) {
        position = from;
        startedAt = SystemClock.uptimeMillis();
        state = STATE_STARTED;
        send(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        if (!renderStarted) {
            renderStarted = true;
            send(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
        }
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        if (durationMs > 0) handler.postDelayed(completionTask, Math.max(0, durationMs - position));
    }

    private void onCompletion() {
        if (state != STATE_STARTED) return;
        if (looping) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        position = durationMs;
        state = STATE_PLAYBACK_COMPLETE;
        send(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
    }

    private void fail(int code, String message) {
        handler.removeCallbacksAndMessages(null);
        state = STATE_ERROR;
        Bundle bundle = new Bundle();
        bundle.putString("string_data", message);
        if (errorEventListener != null) errorEventListener.onErrorEvent(code, bundle);
    }

    private void send(int code, Bundle bundle) {
        if (playerEventListener != null) playerEventListener.onPlayerEvent(code, bundle);
    }

    /** The movie duration from the moov/mvhd box, in ms; -1 when the stream has none. */
    static long readMp4DurationMs(InputStream raw) throws IOException {
        DataInputStream in = new DataInputStream(raw);
        try {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type == 0x6d6f6f76) { // "moov": walk into its children
                    continue;
                }
                if (type == 0x6d766864) { // "mvhd"
                    int version = in.readUnsignedByte();
                    in.skipBytes(3);
                    long timescale;
                    long duration;
                    if (version == 1) {
                        in.skipBytes(16);
                        timescale = in.readInt() & 0xffffffffL;
                        duration = in.readLong();
                    } else {
                        in.skipBytes(8);
                        timescale = in.readInt() & 0xffffffffL;
                        duration = in.readInt() & 0xffffffffL;
                    }
                    return timescale == 0 ? -1 : duration * 1000 / timescale;
                }
                if (size == 0) return -1; // box runs to the end of the file
                long skip = size - header;
                while (skip > 0) {
                    long skipped = in.skip(skip);
                    if (skipped <= 0) {
                        if (in.read() < 0) return -1;
                        skipped = 1;
                    }
                    skip -= skipped;
                }
            }
        } catch (EOFException end) {
            return -1;
        }
    }
}
