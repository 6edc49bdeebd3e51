/*
 * Sets up the playerbase library at startup. A flow task that runs after business_init_agreed
 * registers ExoPlayer as the default decoder, turns on play records capped at 100, and initializes
 * PlayerLibrary with the application.
 */
package com.bp.xx.videoPlayer

import android.content.Context
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.utils.LogUtils
import com.kk.taurus.exoplayer.ExoMediaPlayer
import com.kk.taurus.playerbase.config.PlayerConfig
import com.kk.taurus.playerbase.config.PlayerLibrary
import com.kk.taurus.playerbase.entity.DecoderPlan
import com.kk.taurus.playerbase.record.PlayRecordManager
import com.kk.taurus.playerbase.record.RecordConfig
import com.therouter.app.flowtask.lifecycle.FlowTask

@FlowTask(dependsOn = "business_init_agreed", taskName = "init_video_lib")
fun initVideoLib(context: Context) {
    LogUtils.d("VideoLibInitializer", "初始化视频资源库")
    initPlayer()
}

private fun initPlayer() {
    PlayerConfig.playRecord(true)
    PlayerConfig.addDecoderPlan(
        DecoderPlan(
            PLAN_ID_EXO,
            ExoMediaPlayer::class.java.name,
            "ExoPlayer"
        )
    )
    // The default plan id matches the plan just added, since both use PLAN_ID_EXO.
    PlayerConfig.setDefaultPlanId(PLAN_ID_EXO)
    PlayerConfig.setUseDefaultNetworkEventProducer(true)
    PlayRecordManager.setRecordConfig(
        RecordConfig.Builder()
            .setMaxRecordCount(100)
            .build()
    )
    // Runs after all the configuration calls above.
    PlayerLibrary.init(GlobalApp())
}

private const val PLAN_ID_EXO = 2
