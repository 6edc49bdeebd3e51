package com.bp.xx.videoPlayer

import android.content.Context
import com.bp.xx.videoPlayer.cover.LoadingCover
import j7.g_2
import j7.m_2
import kotlin.jvm.JvmOverloads

class ReceiverGroupManager private constructor() {
    var loadingCover: LoadingCover? = null

    fun getLittleReceiverGroup(context: Context, coverUrl: String): m_2 {
        // Passes no group value, so the group is built from null.
        return getLiteReceiverGroup(context, null, coverUrl)
    }

    @JvmOverloads
    fun getLiteReceiverGroup(
        context: Context,
        groupValue: g_2? = null,
        coverUrl: String
    ): m_2 {
        val group = m_2(groupValue)
        val cover = LoadingCover(context, coverUrl)
        // Only the cover from the latest group build is kept; each call replaces the previous one.
        loadingCover = cover
        group.g("loading_cover", cover)
        return group
    }

    companion object {
        private var instance: ReceiverGroupManager? = null

        /**
         * Created on first call; every later call returns the same instance.
         */
        fun get(): ReceiverGroupManager {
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
