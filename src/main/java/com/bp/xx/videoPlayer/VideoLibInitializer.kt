package com.bp.xx.videoPlayer

import android.content.Context
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.utils.LogUtils
import com.kk.taurus.exoplayer.ExoMediaPlayer
import com.kk.taurus.playerbase.entity.DecoderPlan
import com.therouter.app.flowtask.lifecycle.FlowTask
import d7.b_2
import d7.c_2
import k7.d_2

/**
 * TheRouter runs this only after the task named business_init_agreed.
 */
@FlowTask(dependsOn = "business_init_agreed", taskName = "init_video_lib")
fun initVideoLib(context: Context) {
    LogUtils.d("VideoLibInitializer", "初始化视频资源库")
    initPlayer()
}

private fun initPlayer() {
    b_2.j(true)
    b_2.a(
        DecoderPlan(
            PLAN_ID_EXO,
            ExoMediaPlayer::class.java.name,
            "ExoPlayer"
        )
    )
    // Must be the same id as the plan registered just above.
    b_2.i(PLAN_ID_EXO)
    b_2.h(true)
    d_2.e(
        d_2.a_2.a_3()
            .b(100)
            .a()
    )
    c_2.a(GlobalApp())
}

private const val PLAN_ID_EXO = 2
