/*
 * Builds receiver groups that each hold one LoadingCover, and keeps the newest cover on a single
 * lazily created instance so callers can toggle it later. Each group call makes a fresh cover and
 * overwrites loadingCover.
 */
package com.bp.xx.videoPlayer

import android.content.Context
import com.bp.xx.videoPlayer.cover.LoadingCover
import com.kk.taurus.playerbase.receiver.GroupValue
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import kotlin.jvm.JvmOverloads

class ReceiverGroupManager private constructor() {
    var loadingCover: LoadingCover? = null

    fun getLittleReceiverGroup(context: Context, coverUrl: String): ReceiverGroup {
        // Passes a null group value.
        return getLiteReceiverGroup(context, null, coverUrl)
    }

    @JvmOverloads
    fun getLiteReceiverGroup(
        context: Context,
        groupValue: GroupValue? = null,
        coverUrl: String
    ): ReceiverGroup {
        val group = ReceiverGroup(groupValue)
        val cover = LoadingCover(context, coverUrl)
        loadingCover = cover
        group.addReceiver("loading_cover", cover)
        return group
    }

    companion object {
        private var instance: ReceiverGroupManager? = null

        fun get(): ReceiverGroupManager {
                // Double-checked locking creates the instance on the first call; every later call
                // returns the same object.
                if (null == instance) {
                    synchronized(ReceiverGroupManager::class.java) {
                        if (null == instance) {
                            instance = ReceiverGroupManager()
                        }
                    }
                }
            return instance!!
        }
    }
}
