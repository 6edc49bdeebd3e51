/*
 * Hosts the settings screen as a Compose page inside an immersive activity, passing it a false
 * flag, three page URLs and a callback.
 */
package com.bp.xx.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import com.bp.xx.common.base.ImmersiveActivity
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.setting.ui.SettingPage

/**
 * 设置页
 */
class SettingActivity : ImmersiveActivity() {
    companion object {
        private const val TAG = "SettingActivity"
    }

    private fun initComposeContainer() {
        setContent {
            // The trailing lambda calls finish(), so whenever the page invokes it this activity
            // closes and control returns to the previous screen.
            SettingPage(
                false,
                "http://cdn.example/app/privacy.html",
                "http://cdn.example/app/service.html",
                "http://cdn.example/app/1731637046210.html"
            ) { finish() }
        }
    }

    private fun initialization() {
        initComposeContainer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.e(TAG, "activity=${localClassName}")
        initialization()
    }
}
