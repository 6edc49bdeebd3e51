package com.bp.xx.modularproj

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.therouter.TheRouter

class MyApp : Application() {
    override fun attachBaseContext(base: Context) {
        // Set before super.attachBaseContext, the first step of this override.
        TheRouter.isDebug = false
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // TheRouter's content provider starts it on a device; a host that creates providers only on
        // first use (Robolectric) would never run the flow tasks. A second init does nothing.
        TheRouter.init(this)
        // Likewise androidx.startup's provider, which starts ProcessLifecycleOwner (app foreground and
        // background): asking for it creates it there; on a device it exists already.
        contentResolver.acquireContentProviderClient("$packageName.androidx-startup")?.close()
    }

    /**
     * Logs receiver registration and unregistration, then always delegates to the base context
     * unchanged.
     */
    class MyContextWrapper(context: Context?) : ContextWrapper(context) {
        val TAG = "ContextWrapper"
        val INTERCEPT_ACTIONS =
            setOf(
                Intent.ACTION_PACKAGE_ADDED,
                Intent.ACTION_PACKAGE_REMOVED,
                Intent.ACTION_PACKAGE_REPLACED
            )

        override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
            if (receiver != null) {
                Log.d(TAG, "-------注册平台包名:" + receiver + "开始-------")
                // Logging starts from action index 0 and has no effect on the registration.
                printAction(filter, 0)
                Log.d(TAG, "-------注册平台包名: " + receiver + "结束-------")
            }
            return super.registerReceiver(receiver, filter)
        }

        override fun unregisterReceiver(receiver: BroadcastReceiver?) {
            Log.e(TAG, "Unregistering receiver: $receiver")
            super.unregisterReceiver(receiver)
        }

        // Walks the filter's actions until getAction throws past the last index
        private fun printAction(filter: IntentFilter?, index: Int) {
            try {
                val action: String? = filter?.getAction(index)
                // Only package added, removed and replaced actions are logged, and other actions
                // are skipped silently.
                if (action in INTERCEPT_ACTIONS) {
                    Log.e(TAG, "-------注册的广播行为: $action")
                }
                // Uses one stack frame per action in the filter.
                printAction(filter, index + 1)
            } catch (e: Exception) {
            }
        }
    }
}
