/*
 * Follows every activity's lifecycle to tell when the app moves between foreground and background,
 * and to detect hot starts. A counter of started activities marks background when it falls to zero
 * and foreground when the first activity starts again. On that return, if a home activity was
 * created earlier, registered IHotStartListener instances are told, unless isHotStartHost excludes
 * the returning or last stopped activity. init must run once with the Application for any of this
 * state to update.
 */
package com.bp.xx.business.ad.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bp.xx.business.ad.util.AdLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 *
 * To define Ad process info and supply process listener.
 *
 */
object AdCoreProcess : Application.ActivityLifecycleCallbacks{
    private const val TAG = "AdCoreProcess"

    private val sInitialized = AtomicBoolean(false)
    private val sCreatedActivities = mutableListOf<Activity>()
    private var sIsEnterBackground = false
    private var sIsEnterHome = false
    private var sRecentlyStopActivityName = ""
    private var sStartedActivityCount = 0
    private var sIsHotStart = false

    private const val FeaturesActivityHome = "main"
    private const val FeaturesActivitySplash = "splash"

    private const val AdActivityName = "AdActivity"

    interface IHotStartListener {
        fun onHotStart(activity: Activity)
    }

    private val sHotStartListeners = mutableListOf<IHotStartListener>()

    private fun getActivityName(activity: Activity) = getActivityName(activity::class.java)

    private fun getActivityName(activityClass: Class<*>) = activityClass.name

    /**
     * Matches anywhere in the lowercased fully qualified name, so a package segment containing
     * "main" also counts as home.
     */
    private fun isHomeActivity(activityClassName: String)
            = activityClassName.lowercase().contains(FeaturesActivityHome)

    private fun isHomeActivityRecentlyStop() = sIsEnterBackground
            && isHomeActivity(sRecentlyStopActivityName)

    /**
     * Returns false for splash activities and for an activity whose simple name is AdActivity. It
     * also returns false when the last activity stopped before going to background was AdActivity.
     */
    private fun isHotStartHost(activity: Activity): Boolean {
        val activityName = getActivityName(activity)
        // Activity names are fully qualified, so compare by simple name
        return activityName.lowercase().contains(FeaturesActivitySplash).not()
                && activityName.substringAfterLast('.') != AdActivityName
                && sRecentlyStopActivityName.substringAfterLast('.') != AdActivityName
    }

    private fun performHotStartEvent(activity: Activity) {
        if (isHotStartHost(activity)) {
            AdLog.i(TAG, "[State] [HotStart]")
            sHotStartListeners.forEach{it.onHotStart(activity)}
        }
    }

    fun addHotStartListener(listener: IHotStartListener) {
        if (sHotStartListeners.contains(listener).not()) {
            sHotStartListeners.add(listener)
        }
    }

    fun removeHotStartListener(listener: IHotStartListener) {
        sHotStartListeners.remove(listener)
    }

    fun init(app: Application) {
        if (sInitialized.compareAndSet(false, true)) {
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    fun isApplicationRunningOnBackground() = sIsEnterBackground

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        sCreatedActivities.add(activity)

        if (isHomeActivity(getActivityName(activity))) {
            sIsEnterHome = true
        }

        if (isHomeActivityRecentlyStop()) {
            sIsHotStart = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        sCreatedActivities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        sStartedActivityCount++
        if (sStartedActivityCount == 1 && sIsEnterBackground) {
            sIsEnterBackground = false

            AdLog.i(TAG, "[State] [Foreground]")


            if (sIsEnterHome) {
                sIsHotStart = true
                performHotStartEvent(activity)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        sStartedActivityCount--
        if (sStartedActivityCount <= 0 && sIsEnterBackground.not()) {
            sIsEnterBackground = true
            sRecentlyStopActivityName = getActivityName(activity)
            AdLog.i(TAG, "[State] [Background]")
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
