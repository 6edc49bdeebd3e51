/*
 * Activity that hands the launching intent's Uri to DeepLinkHelper, then waits 200 ms, routes to
 * the splash route and finishes itself. If DeepLinkHelper already reports a deep-link entry, it
 * finishes at once without parsing or routing.
 */
package com.bp.xx.business.deeplink

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bp.xx.common.base.ImmersiveActivity
import com.bp.xx.framework.utils.LogUtils
import com.therouter.TheRouter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * DeepLink入口Activity
 *
 * 职责:
 * 1. 检测是否已经是DeepLink启动,避免重复跳转
 * 2. 解析DeepLink参数
 * 3. 跳转到Splash页面
 * 4. 不显示UI,快速跳转
 */
class DeepLinkActivity : ImmersiveActivity() {
    companion object {
        private const val TAG = "DeepLink_Activity"
    }

    private fun initialization() {
        // 检测是否已经是DeepLink启动
        if (DeepLinkHelper.isEnterByDeepLink) {
            LogUtils.d(TAG, "[DeepLink检测] 通过DeepLink重新进入App")
            finish()
            return
        }

        // 解析DeepLink参数
        parseDeeplink()

         // The coroutine is tied to lifecycleScope, so if the activity is destroyed within the 200
         // ms delay, the navigation is cancelled.
         lifecycleScope.launch {
             delay(200L)
             navigateToSplash()
         }
    }

    private fun navigateToSplash() {
        TheRouter.build("feature/splash").navigation(this)
        // 关闭DeepLinkActivity
        finish()
    }

    /**
     * 解析DeepLink参数
     */
    private fun parseDeeplink() {
        if (intent == null) {
            LogUtils.e(TAG, "[解析Deeplink] 解析失败，intent为空，标记为正常启动")
            return
        }
        val srcUri = intent.data
        LogUtils.d(TAG, "[解析Deeplink] 原始Uri: $srcUri")

        // A missing Uri is only logged, and the flow still continues to the splash route.
        if (srcUri == null) {
            LogUtils.e(TAG, "[解析Deeplink] 解析失败，源Uri为空")
            return
        }

        // 交给DeepLinkHelper解析
        DeepLinkHelper.parseDeepLink(srcUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialization()
    }
}
