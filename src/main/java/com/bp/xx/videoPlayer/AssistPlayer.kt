/*
 * Wraps one RelationAssist in a player that a screen attaches to a container view and feeds a
 * DataSource, with an optional loading-cover receiver group. The constructor sets up rendering,
 * aspect ratio, looping and an assist event handler. The play method installs three internal
 * listeners that pass each player, error and receiver event on to lists filled by callers. Callers
 * register listeners with the add methods, call loadCoverImage before play if they want the cover,
 * and call destroy last, which empties those lists before tearing down the assist.
 */
package com.bp.xx.videoPlayer

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.bp.xx.framework.utils.LogUtils
import com.kk.taurus.playerbase.assist.AssistPlay
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.provider.IDataProvider
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener
import com.kk.taurus.playerbase.render.AspectRatio

class AssistPlayer(private val context: Context, private val isLoop: Boolean = true) {
    private val mRelationAssist: RelationAssist = RelationAssist(context)
    /**
     * Stays null until loadCoverImage runs, so setCoverVisible does nothing until then.
     */
    private var mGroupManager: ReceiverGroupManager? = null
    private var dataSource: DataSource? = null

    /**
     * This runs on every play call, so events from the assist reach the lists filled by the add
     * methods only after the first play.
     */
    private fun attachListener() {
        mRelationAssist.setOnPlayerEventListener(mInternalPlayerEventListener)
        mRelationAssist.setOnErrorEventListener(mInternalErrorEventListener)
        mRelationAssist.setOnReceiverEventListener(mInternalReceiverEventListener)
    }

    fun loadCoverImage(coverUrl: String = "") {
        // The manager is one shared instance whose loadingCover is replaced on each call, so
        // setCoverVisible acts on the cover made by the most recent loadCoverImage of any
        // AssistPlayer.
        mGroupManager = ReceiverGroupManager.get()
        mRelationAssist.setReceiverGroup(mGroupManager?.getLittleReceiverGroup(context, coverUrl))
    }

    /**
     * The parameter shadows the field: a null argument keeps the earlier stored source and still
     * attaches the container, but sets no source and starts nothing.
     */
    fun play(userContainer: ViewGroup, dataSource: DataSource?) {
        if (null != dataSource) {
            this.dataSource = dataSource
        }
        attachListener()
        mRelationAssist.attachContainer(userContainer)
        dataSource?.let { mRelationAssist.setDataSource(it) }
        if (null != dataSource) {
            mRelationAssist.play(true)
        }
    }

    fun seekTo(msc: Int) {
        mRelationAssist.seekTo(msc)
    }

    fun resume() {
        mRelationAssist.resume()
    }

    val state: Int
        get() = mRelationAssist.state

    val isInPlaybackState: Boolean
        get() {
            // Any code outside the six listed below, for example 3, yields true; the state is
            // logged on every read.
            val state = state
            LogUtils.d("AssistPlayer", "isInPlaybackState : state = $state")
            // These states are not counted as playback
            return !(state == -2 || state == -1 || state == 0 || state == 1 || state == 6 || state == 5)
        }

    /**
     * 该方法判断播放器是否为正在播放
     * @return true if playing else false
     */
    val isPlaying: Boolean
        get() = mRelationAssist.isPlaying

    /**
     * 停止
     */
    fun stop() {
        mRelationAssist.stop()
    }

    /**
     * 全部重置
     */
    fun reset() {
        mRelationAssist.reset()
    }

    /**
     * replay
     */
    fun replay() {
        // Passes 0 as the start position, so playback starts again from the beginning.
        mRelationAssist.rePlay(0)
    }

    fun pause() {
        mRelationAssist.pause()
    }

    /**
     * 销毁assist
     */
    fun destroy() {
        // The forwarding lists are emptied before the assist is destroyed, so no callback raised
        // during teardown reaches an outside listener.
        listenerPlay.clear()
        listenerErrorEvent.clear()
        listenerReceiverEvent.clear()
        mRelationAssist.destroy()
    }

    /**
     * mute
     */
    fun mute() {
        // Both channels are set to 0, and nothing in this class raises the volume again.
        mRelationAssist.setVolume(0f, 0f)
    }

    /**
     * 可设置播放控制相关信息
     *
     * @param dataProvider 数据提供者
     */
    fun setDataProvider(dataProvider: IDataProvider) {
        mRelationAssist.setDataProvider(dataProvider)
    }

    /**
     * Filled by the add methods and walked in insertion order by the callBack methods; destroy
     * empties all three.
     */
    private val listenerPlay: MutableList<OnPlayerEventListener> = ArrayList()
    private val listenerErrorEvent: MutableList<OnErrorEventListener> = ArrayList()
    private val listenerReceiverEvent: MutableList<OnReceiverEventListener> = ArrayList()

    private val mInternalPlayerEventListener = OnPlayerEventListener { code, bundle ->
        callBackPlayerEventListeners(code,bundle)
    }

    private val mInternalErrorEventListener = OnErrorEventListener { eventCode, bundle -> callBackErrorEventListeners(eventCode,bundle) }

    private val mInternalReceiverEventListener = OnReceiverEventListener { eventCode, bundle ->
        callBackReceiverEventListeners(eventCode, bundle)
    }

    private val mInternalEventAssistHandler: OnAssistPlayEventHandler = object : OnAssistPlayEventHandler() {
        override fun onAssistHandle(assistPlay: AssistPlay, eventCode: Int, bundle: Bundle?) {
            super.onAssistHandle(assistPlay, eventCode, bundle)
            // Only event code -111 resets this player; every code first gets the base handler's
            // own handling through super.
            if (eventCode == -111) {
                this@AssistPlayer.reset()
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in the order they are written, so this
     * block must stay below mInternalEventAssistHandler or it would register a null handler.
     */
    init {
        mRelationAssist.setRenderType(0)
        mRelationAssist.setEventAssistHandler(mInternalEventAssistHandler)
        mRelationAssist.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT)
        // With the default isLoop of true, the media starts over when it reaches the end.
        mRelationAssist.setLooping(isLoop)
    }

    /**
     * 添加一个监听器
     *
     * @param onPlayerEventListener 播放器事件监听器
     */
    fun addOnPlayerEventListener(onPlayerEventListener: OnPlayerEventListener) {
        // Membership uses equals, so adding the same listener twice keeps one entry and gives one
        // callback per event; the remove methods return false when the listener was never added.
        if (listenerPlay.contains(onPlayerEventListener)) {
            return
        }
        listenerPlay.add(onPlayerEventListener)
    }

    /**
     * 移除播放器事件监听器
     *
     * @param onPlayerEventListener 播放器事件监听器
     * @return 是否被移除
     */
    fun removePlayerEventListener(onPlayerEventListener: OnPlayerEventListener): Boolean {
        return listenerPlay.remove(onPlayerEventListener)
    }

    private fun callBackPlayerEventListeners(eventCode: Int, bundle: Bundle?) {
        // Each listener is called in turn on the calling thread, in the order it was registered,
        // with the code and bundle unchanged.
        for (listener in listenerPlay) {
            listener.onPlayerEvent(eventCode, bundle)
        }
    }

    fun addOnErrorEventListener(onErrorEventListener: OnErrorEventListener) {
        if (listenerErrorEvent.contains(onErrorEventListener)) {
            return
        }
        listenerErrorEvent.add(onErrorEventListener)
    }

    fun removeErrorEventListener(onErrorEventListener: OnErrorEventListener): Boolean {
        return listenerErrorEvent.remove(onErrorEventListener)
    }

    private fun callBackErrorEventListeners(eventCode: Int, bundle: Bundle?) {
        for (listener in listenerErrorEvent) {
            listener.onErrorEvent(eventCode, bundle)
        }
    }

    fun addOnReceiverEventListener(onReceiverEventListener: OnReceiverEventListener) {
        if (listenerReceiverEvent.contains(onReceiverEventListener)) {
            return
        }
        listenerReceiverEvent.add(onReceiverEventListener)
    }

    fun removeReceiverEventListener(onReceiverEventListener: OnReceiverEventListener): Boolean {
        return listenerReceiverEvent.remove(onReceiverEventListener)
    }

    private fun callBackReceiverEventListeners(eventCode: Int, bundle: Bundle?) {
        for (listener in listenerReceiverEvent) {
            listener.onReceiverEvent(eventCode, bundle)
        }
    }

    fun setCoverVisible(visible: Boolean) {
        // The null checks make this do nothing when no cover has been loaded.
        mGroupManager?.loadingCover?.setCoverVisible(visible)
    }
}
