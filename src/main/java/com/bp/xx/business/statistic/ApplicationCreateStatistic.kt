/*
 * Records the simple class name of the first activity created and posts it once as a
 * "users_interface" 104 event. The constructor registers this object for lifecycle callbacks.
 * onActivityCreated captures the name and unregisters, while uploadStatistic grants permission to
 * send. Whichever of these happens second triggers the post, and a companion-level flag limits it
 * to one post per process.
 */
package com.bp.xx.business.statistic

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean

class ApplicationCreateStatistic(private val application: Application) :
    Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Shared by every instance, so a second ApplicationCreateStatistic never posts again once
         * one has succeeded.
         */
        private val sIsUploadStatistic = AtomicBoolean(false)
    }

    private var firstActivityName: String? = null

    private var allowStatisticUpload: Boolean = false

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun uploadStatisticInternal() {
        // compareAndSet is checked last, so the flag is only consumed when a name is known and
        // upload is allowed; otherwise a later call can still post.
        if (firstActivityName != null
            && allowStatisticUpload
            && sIsUploadStatistic.compareAndSet(false, true)
        ) {
            Art104.post104(
                operationCode = "users_interface",
                staticObject = firstActivityName
            )
        }
    }

    fun uploadStatistic() {
        allowStatisticUpload = true
        uploadStatisticInternal()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Unregistering on the first callback means only the first created activity's name is ever
        // captured.
        application.unregisterActivityLifecycleCallbacks(this)
        firstActivityName = activity.javaClass.simpleName
        uploadStatisticInternal()
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
