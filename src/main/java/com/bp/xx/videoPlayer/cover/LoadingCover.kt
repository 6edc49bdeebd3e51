/*
 * Shows a loading layout whose image Glide fills from coverUrl, and switches its visibility in
 * response to player events. The listed show codes, seek-to and data-source-set make it visible.
 * The listed hide codes, render start, seek complete, stop and any error event hide it. On attach
 * it follows buffering only when the player state is outside the excluded set.
 */
package com.bp.xx.videoPlayer.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bp.xx.videoPlayer.R
import com.bumptech.glide.Glide
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.receiver.PlayerStateGetter

/**
 * 简单的视频加载 loading & icon
 */
class LoadingCover(context: Context, private val coverUrl: String) : BaseCover(context)  {

    /**
     * Assigned in onReceiverBind and stays null if the layout has no cover_image view, which every
     * safe call below allows for.
     */
    private var coverView: ImageView? = null

    /**
     * True for every state except the five listed codes, so an excluded state skips the buffering
     * check on attach.
     */
    private fun isInPlaybackState(playerStateGetter: PlayerStateGetter): Boolean {
        val state = playerStateGetter.state
        return state != -2
                && state != -1
                && state != 0
                && state != 1
                && state != 5
    }

    override fun getCoverLevel(): Int {
        return 0
    }

    override fun onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow()
        val playerStateGetter = getPlayerStateGetter()
        // With no state getter, or with an excluded state, the visibility stays as it was before
        // attaching.
        if (playerStateGetter != null) {
            if (isInPlaybackState(playerStateGetter)) {
                if (playerStateGetter.isBuffering()) {
                    setCoverVisibility(View.VISIBLE)
                } else {
                    setCoverVisibility(View.GONE)
                }
            }
        }
    }

    override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.cover_loading, null)
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        setCoverVisibility(View.GONE)
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // Codes outside both groups leave the visibility unchanged.
        when (eventCode) {
            // player events that hide the loading cover
            -99052,
            OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START,
            OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE,
            -99011,
            OnPlayerEventListener.PLAYER_EVENT_ON_STOP -> {
                setCoverVisibility(View.GONE)
            }
            // player events that show the loading cover
            -99050,
            OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO,
            -99010,
            OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET -> {
                setCoverVisibility(View.VISIBLE)
            }
        }
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        coverView = findViewById<ImageView>(R.id.cover_image)
        coverView?.let {
            Glide.with(it.context).load(coverUrl).into(it)
        }

    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {

    }

    /**
     * Also sets the image view's own visibility, so after setCoverVisible(false) the image stays
     * GONE even if a later player event makes the cover visible again.
     */
    fun setCoverVisible(visible: Boolean) {
        setCoverVisibility(if (visible) View.VISIBLE else View.GONE)
        coverView?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
