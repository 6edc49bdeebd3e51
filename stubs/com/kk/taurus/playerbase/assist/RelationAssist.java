/*
 * Stand-in for PlayerBase's RelationAssist (com.kk.taurus.playerbase.assist.RelationAssist); PlayerBase is not served.
 * It holds a container (a blank render view with the receiver group's covers over it) that it attaches to the
 * caller's view, plays its data source through the decoder of PlayerConfig's default plan (the ExoMediaPlayer
 * stand-in), keeps the play record when it is switched on, and hands the decoder's events to the covers and then
 * to the listeners. The render is a blank view and nothing sounds, so render type, aspect ratio, data provider and
 * volume (only kept) change nothing; the covers send no requests, so no receiver listener or assist handler is kept.
 */
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.provider.IDataProvider;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.record.PlayRecordManager;
import com.kk.taurus.playerbase.render.AspectRatio;

import java.util.ArrayList;
import java.util.List;

public class RelationAssist {
    private final Context context;
    private final FrameLayout superContainer;
    private final View renderView;
    private final List<BaseCover> covers = new ArrayList<>();
    private ExoMediaPlayer player;
    private DataSource dataSource;
    private OnPlayerEventListener onPlayerEventListener;
    private OnErrorEventListener onErrorEventListener;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private final PlayerStateGetter stateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return RelationAssist.this.getState();
        }

        @Override
        public boolean isBuffering() {
            return false;
        }
    };

    private final OnPlayerEventListener internalPlayerEventListener = (code, bundle) -> {
        recordOnEvent(code);
        for (BaseCover cover : new ArrayList<>(covers)) cover.onPlayerEvent(code, bundle);
        if (onPlayerEventListener != null) onPlayerEventListener.onPlayerEvent(code, bundle);
    };

    private final OnErrorEventListener internalErrorEventListener = (code, bundle) -> {
        for (BaseCover cover : new ArrayList<>(covers)) cover.onErrorEvent(code, bundle);
        if (onErrorEventListener != null) onErrorEventListener.onErrorEvent(code, bundle);
    };

    public RelationAssist(Context context) {
        this.context = context;
        superContainer = new FrameLayout(context);
        renderView = new View(context);
        renderView.setBackgroundColor(Color.BLACK);
        superContainer.addView(renderView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        onErrorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
    }

    /** The group's covers replace the earlier ones, higher cover levels on top. */
    public void setReceiverGroup(ReceiverGroup group) {
        for (BaseCover cover : covers) superContainer.removeView(cover.getView());
        covers.clear();
        if (group == null) return;
        covers.addAll(group.receivers());
        covers.sort((a, b) -> Integer.compare(a.getCoverLevel(), b.getCoverLevel()));
        for (BaseCover cover : covers) {
            cover.bindPlayer(stateGetter);
            superContainer.addView(cover.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Moves the player's view into the given container. */
    public void attachContainer(ViewGroup userContainer) {
        ViewParent parent = superContainer.getParent();
        if (parent == userContainer) return;
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(superContainer);
        userContainer.addView(superContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Kept until play. */
    public void setDataSource(DataSource source) {
        dataSource = source;
    }

    /** Opens the data source and starts it, from its recorded position if any. */
    public void play(boolean updateRender) {
        if (updateRender) renderView.invalidate();
        if (dataSource == null) return;
        ExoMediaPlayer decoder = decoder();
        if (decoder == null) return;
        decoder.setDataSource(dataSource);
        decoder.start(PlayerConfig.isPlayRecordOpen() ? PlayRecordManager.recorded(dataSource.assetsPath) : 0);
    }

    public void seekTo(int msc) {
        if (player != null) player.seekTo(msc);
    }

    public int getState() {
        return player == null ? ExoMediaPlayer.STATE_IDLE : player.getState();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Opens the data source again and starts it from msc. */
    public void rePlay(int msc) {
        if (dataSource == null) return;
        ExoMediaPlayer decoder = decoder();
        if (decoder == null) return;
        decoder.setDataSource(dataSource);
        decoder.start(msc);
    }

    public void destroy() {
        if (player != null) {
            record();
            player.destroy();
            player = null;
        }
        setReceiverGroup(null);
        ViewParent parent = superContainer.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(superContainer);
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setDataProvider(IDataProvider provider) {
    }

    public void setRenderType(int type) {
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler handler) {
    }

    public void setAspectRatio(AspectRatio ratio) {
    }

    public void setLooping(boolean loop) {
        looping = loop;
        if (player != null) player.setLooping(loop);
    }

    public void resume() {
        if (player != null) player.resume();
    }

    public void stop() {
        if (player != null) {
            record();
            player.stop();
        }
    }

    public void reset() {
        if (player != null) {
            record();
            player.reset();
        }
    }

    public void pause() {
        if (player != null) player.pause();
    }

    /** The decoder of PlayerConfig's default plan; none (an error event) when no plan was set as default. */
    private ExoMediaPlayer decoder() {
        if (player != null) return player;
        DecoderPlan plan = PlayerConfig.defaultPlan();
        try {
            if (plan == null) throw new IllegalStateException("no default decoder plan");
            player = (ExoMediaPlayer) Class.forName(plan.className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException ex) {
            Bundle bundle = new Bundle();
            bundle.putString("string_data", String.valueOf(ex.getMessage()));
            internalErrorEventListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, bundle);
            return null;
        }
        player.setOnPlayerEventListener(internalPlayerEventListener);
        player.setOnErrorEventListener(internalErrorEventListener);
        player.setLooping(looping);
        return player;
    }

    private void record() {
        int state = player.getState();
        if (PlayerConfig.isPlayRecordOpen() && dataSource != null
                && (state == ExoMediaPlayer.STATE_STARTED || state == ExoMediaPlayer.STATE_PAUSED)) {
            PlayRecordManager.record(dataSource.assetsPath, player.getCurrentPosition());
        }
    }

    private void recordOnEvent(int code) {
        if (code == OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE && dataSource != null) PlayRecordManager.clear(dataSource.assetsPath);
    }
}
