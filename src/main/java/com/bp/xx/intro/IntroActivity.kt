/*
 * Plays a muted intro video chosen by package name and buy channel, then leaves for the home route
 * after five seconds or when the user taps close or try. onCreate sets the content view, then
 * posts the view statistic, wires the buttons, starts the countdown and starts the video, in that
 * order. The timer and player are shared fields. Each exit path cancels the timer so that
 * navigation happens once. The lifecycle callbacks stop, resume and destroy the player through
 * null-safe calls, because the player stays null when no video is chosen or setup throws.
 */
package com.bp.xx.intro

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.statistic.Art104
import com.bp.xx.camera.intro.databinding.ActivityIntroBinding
import com.bp.xx.common.base.ImmersiveActivity
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.videoPlayer.AssistPlayer
import com.therouter.TheRouter
import videosource.DataSource

@SuppressLint("CustomSplashScreen")
class IntroActivity : ImmersiveActivity() {

    companion object {
        /**
         * Used as the countdown's total length of 5000 ms, not as its tick interval; ticks come
         * every 1000 ms.
         */
        private const val DEFAULT_COUNTDOWN_INTERVAL = 5000L
        private const val TAG = "IntroActivity"
    }

    private var assistPlayer: AssistPlayer? = null
    private var videoTimer: CountDownTimer? = null

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy {
        ActivityIntroBinding.inflate(layoutInflater)
    }

    private fun initialization() {
        uploadStatistic104FunctionView()
        setupUi()
        // The timer starts before playVideo, so the five-second exit still happens if video setup
        // throws or returns early.
        startCountdownTimer()
        playVideo()
    }

    /**
     * 导航到首页面
     */
    private fun navigateToMainActivity() {
        LogUtils.d(TAG, "[Navigate] 导向主页")
        TheRouter.build("feature/home").navigation(this)
        finish()
    }

    /**
     * 播放宣传视频
     */
    private fun playVideo() {
        try {
            LogUtils.d(TAG, "[Intro] 展示引导视频")
            val dataSource = DataSource()
            // The campaign is lowercased so the matches ignore case. For example, "Young_A"
            // becomes "young_a", which picks intro_1 under a package name containing baipai.
            val channel = BuySdkHelper.getBuyChannelCampaign().lowercase()
            // Branches are checked in order, so a package name containing both keyan and huantu
            // takes the keyan branch. Within baipai, a channel containing both move and young gets
            // intro_3.
            when {
                packageName.contains("keyan") -> {
                    if (channel.contains("cut")) {
                        dataSource.setSource(DataSource.fromAsset("video/intro_2.mp4"))
                    } else {
                        dataSource.setSource(DataSource.fromAsset("video/intro_1.mp4"))
                    }
                }
                packageName.contains("baipai") -> {
                    when {
                        channel.contains("move") -> {
                            dataSource.setSource(DataSource.fromAsset("video/intro_3.mp4"))
                        }
                        channel.contains("young") -> {
                            dataSource.setSource(DataSource.fromAsset("video/intro_1.mp4"))
                        }
                        else -> {
                            dataSource.setSource(DataSource.fromAsset("video/intro_2.mp4"))
                        }
                    }
                }
                packageName.contains("huantu") -> {
                    if (channel.contains("huzi")) {
                        dataSource.setSource(DataSource.fromAsset("video/intro_2.mp4"))
                    } else {
                        dataSource.setSource(DataSource.fromAsset("video/intro_1.mp4"))
                    }
                }
                else -> {
                    // For any other package, this returns before a player is created, leaving
                    // assistPlayer null; the countdown still takes the user home.
                    return
                }
            }
            assistPlayer = AssistPlayer(this, true)
            assistPlayer?.play(binding.videoContainer, dataSource)
            // The player is muted right after play is called, so the intro never plays with sound.
            assistPlayer?.mute()
        } catch (e: Exception) {
            LogUtils.w(TAG, "[Intro] 播放失败, message: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 设置按钮点击交互
     */
    private fun setupUi() {
        // Statistic entrance codes: 1 for the try button, 2 for close, and 3 for the timer's
        // automatic exit.
        binding.imageViewClose.setOnClickListener {
            uploadStatistic104FunctionClick("2")
            uploadStatistic104FunctionClose("2")
            // Cancelling first keeps onFinish from posting a second close event and navigating a
            // second time.
            videoTimer?.cancel()
            navigateToMainActivity()
        }

        binding.tvTry.setOnClickListener {
            uploadStatistic104FunctionClick("1")
            uploadStatistic104FunctionClose("1")
            videoTimer?.cancel()
            navigateToMainActivity()
        }
    }

    /**
     * 开启定时器，5s 后导向在主页面
     */
    private fun startCountdownTimer() {
        videoTimer = object : CountDownTimer(DEFAULT_COUNTDOWN_INTERVAL, 1000L) {
            // Per-second ticks are ignored; only onFinish acts.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                uploadStatistic104FunctionClose("3")
                navigateToMainActivity()
            }
        }
        videoTimer?.start()
    }

    /**
     * 104埋点点击事件收集
     */
    private fun uploadStatistic104FunctionClick(entrance: String) {
        Art104.post104(
            "function_click",
            entrance = entrance
        )
    }

    /**
     * 退出时候统计埋点
     */
    private fun uploadStatistic104FunctionClose(entrance: String) {
        Art104.post104(
            "function_close",
            entrance = entrance
        )
    }

    /**
     * 进入当前页面的时候统计进入事件
     */
    private fun uploadStatistic104FunctionView() {
        Art104.post104("function_view")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initialization()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending onFinish from navigating after the activity is gone.
        assistPlayer?.destroy()
        videoTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops while the activity is paused and resumes in onResume; both calls do
        // nothing when no player was created.
        assistPlayer?.stop()
    }

    override fun onResume() {
        super.onResume()
        assistPlayer?.resume()
    }
}
