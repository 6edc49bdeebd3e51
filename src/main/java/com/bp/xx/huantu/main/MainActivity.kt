/*
 * Hosts the home screen: onCreate starts the cold-start home ad, registers the album result
 * launcher, then sets the Compose MainPage as content. A color tap on MainPage stores the style
 * code in mColor, posts a click statistic and opens the album on the crossDress tab. The picked
 * photo's path, its source flag and the stored style code are then routed to the crossDress page.
 * Each onStart posts a home_view statistic tagged with the launch type.
 */
package com.bp.xx.huantu.main

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.album.data.TabCategory
import com.bp.xx.album.getPhotoResultLauncher
import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.statistic.Art104
import com.bp.xx.common.app.AppLifecycleManager
import com.bp.xx.common.base.ImmersiveActivity
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.huantu.main.ui.MainPage
import com.therouter.TheRouter

class MainActivity : ImmersiveActivity() {

    companion object {
        private const val TAG: String = "MainActivity"
    }

    // crossDress album launcher
    private var mColor = ""
    /**
     * Lateinit, assigned in buildCrossDressLauncher during onCreate; any color click reads it, so
     * it must be built before content can receive clicks.
     */
    private lateinit var crossDressColorLauncher: ActivityResultLauncher<AlbumBuilder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.e(TAG, "activity=${this.localClassName}")
        initialization()
    }

    override fun onStart() {
        super.onStart()

        // 获取要打点的参数，进行统计上报
        val isHotStart = AppLifecycleManager.isHotStart
        val isFirstColdStart = AppLifecycleManager.isFirstColdStart
        // Runs on every onStart, including when the user comes back from the album or settings, so
        // home_view can be posted more than once per activity instance.
        uploadStatistic104HomeView(isHotStart, isFirstColdStart)
    }

    // 图片换装入口
    private fun buildCrossDressLauncher() {
        // Registration happens inside onCreate, before the activity is started, as result
        // launchers require. The callback runs when the album returns and does nothing if result
        // is null.
        crossDressColorLauncher = getPhotoResultLauncher { result ->
            LogUtils.d(TAG, "获取到的照片地址：$result 特效${mColor}")
            result?.run {
                // 跳转到图片换装文件
                TheRouter.build("feature/crossDress")
                    .withString("args_image_path", imgPath) // 传递图片路径
                    .withBoolean("args_is_from_album", isFromAlbum) // 传递图片来源
                    .withString("args_style_code", mColor) // 传递特效码
                    .navigation(this@MainActivity)
            }
        }
    }

    private fun initComposeContainer() {
        setContent {
            BackHandler(false) { moveTaskToBack(false) }
            // mColor is set before launch so that the result callback sends the style code chosen
            // by this tap.
            MainPage(onSettingClick = ::navigateToSettingActivity, onColorClick = { type ->
                mColor = type
                LogUtils.d(TAG, "[Function Click] $type")
                uploadStatistic104HomeClick(4)
                crossDressColorLauncher.launch(
                    AlbumBuilder(
                        tabCategory = TabCategory.crossDress.ordinal.toString()
                    )
                )
            })
        }
    }

    /**
     * The launcher is registered before setContent, keeping it inside onCreate and ready before
     * the color click lambda can use it.
     */
    private fun initialization() {
        // 启动首页广告
        startColdStartHomeAdProgress()

        // 构建图片换装入口
        buildCrossDressLauncher()

        /* 装载 compose 的容器 */
        initComposeContainer()
    }

    private fun navigateToSettingActivity() {
        // 跳转至 Setting 页面
        TheRouter.build("feature/setting").navigation(this)
    }

    // 启动冷启动首页场景广告
    private fun startColdStartHomeAdProgress(){
        // 冷启动首页场景广告
        AdModuleApi.startColdStartHomeAdPresent(this)
    }

    /**
     * position is sent as its decimal string, so 4 becomes "4".
     */
    private fun uploadStatistic104HomeClick(position: Int) {
        Art104.post104(
            "home_click", null, "$position"
        )
    }

    private fun uploadStatistic104HomeView(isHotStart: Boolean, isFirstColdStart: Boolean) {
        // 3: hot start, 1: first cold start, 2: later cold start
        val launchType = when {
            isHotStart -> {
                3
            }
            isFirstColdStart -> {
                1
            }
            else -> {
                2
            }
        }
        // 传递 104；上报首页展示统计
        Art104.post104(
            "home_view", null, "$launchType"
        )
    }
}
