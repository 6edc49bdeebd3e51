/*
 * Base activity that draws edge to edge with transparent system bars, injects router fields and
 * locks portrait orientation; subclasses must call super.onCreate.
 */
package com.bp.xx.framework.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.therouter.TheRouter

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Subclasses may override this to pick dark or light status bar styling; the default checks
     * the night mode bits.
     */
    open val detectDarkMode: (Resources) -> Boolean = { resources ->
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT, detectDarkMode)
        )
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so injected fields are ready for subclass code after its
        // super call.
        TheRouter.inject(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


}
