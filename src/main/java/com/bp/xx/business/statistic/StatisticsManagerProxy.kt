/*
 * Wraps StatisticsManager so its setup waits for user agreement. initBeforeUserAgreement creates
 * an ApplicationCreateStatistic, in the main process only, to capture the first activity.
 * initAfterUserAgreement sets base info, debug mode and logging once, then releases that pending
 * statistic. Every query and upload goes through checkInit, which runs setup lazily once agreement
 * has been recorded.
 */
package com.bp.xx.business.statistic

import android.app.Application
import android.content.Context
import com.bp.xx.common.app.AppConfig
import com.bp.xx.framework.utils.LogUtils
import com.cs.statistic.OnInsertDBListener
import com.cs.statistic.StatisticsManager
import com.cs.statistic.beans.OptionBean
import java.util.concurrent.atomic.AtomicBoolean

object StatisticsManagerProxy {
    private var applicationCreateStatistic: ApplicationCreateStatistic? = null

    /**
     * Read on every call without locking; it is set only after setup finishes, so true means
     * StatisticsManager is ready.
     */
    @Volatile
    private var initStateFast = false

    /**
     * Gate ensuring the setup body runs once, even if several threads call initAfterUserAgreement
     * together.
     */
    private val initState = AtomicBoolean(false)
    private var isAgreed = false

    /**
     * Returns true in every branch. If agreement was recorded but setup is not done, it first runs
     * initAfterUserAgreement, using AppConfig.application when the context's application context
     * is not an Application.
     */
    private fun checkInit(context: Context): Boolean {
        if (initStateFast) {
            return true
        }
        if (isAgreed) {
            initAfterUserAgreement(context.applicationContext as? Application ?: AppConfig.application)
        }
        return true
    }

    fun getGoogleAdID(context: Context): String? {
        return if (checkInit(context)) {
            StatisticsManager.getGoogleAdID(context)
        } else {
            null
        }

    }

    fun getUserId(context: Context): String? {
        return if (checkInit(context)) {
            StatisticsManager.getUserId(context)
        } else {
            null
        }
    }

    fun initAfterUserAgreement(application: Application) {
        // Set before the gate so that later checkInit calls know setup is allowed.
        isAgreed = true
        LogUtils.d("InitTAG", "initAfterUserAgreement:StatisticsManager初始化")
        if (initState.compareAndSet(false, true)) {
            StatisticsManager.initBasicInfo(
                application.packageName, AppConfig.channel, arrayOf("stats.example"), null
            )
            if (AppConfig.isTestServer) {
                StatisticsManager.getInstance(application).setDebugMode()
            }
            StatisticsManager.getInstance(application).enableLog(AppConfig.isLoggable)
            initStateFast = true
            // Statistics are ready at this point, so the captured first-activity event is sent.
            // The reference is then cleared so the upload is not repeated and the object can be
            // collected.
            applicationCreateStatistic?.uploadStatistic()
            applicationCreateStatistic = null
        }
    }

    fun initBeforeUserAgreement(application: Application) {
        // The current process name equals the package name only in the main process, so other
        // processes never create the lifecycle watcher.
        if (
            StatisticsManager.getCurProcessName(application) ==
            application.packageName
        ) {
            applicationCreateStatistic = ApplicationCreateStatistic(application)
        }
    }

    fun upLoadStaticData(context: Context, staticData: String) {
        if (checkInit(context)) {
            StatisticsManager.getInstance(context).upLoadStaticData(staticData)
        }
    }

    fun uploadStaticData(
        context: Context,
        logId: Int,
        funId: Int,
        buffer: String?,
        insertDBListener: OnInsertDBListener?,
    ) {
        // Calls the same StatisticsManager method as uploadStaticDataForOptions, just with no
        // options.
        if (checkInit(context)) {
            StatisticsManager.getInstance(context)
                .uploadStaticDataForOptions(logId, funId, null, buffer, insertDBListener)
        }
    }

    fun uploadStaticDataForOptions(
        context: Context,
        logId: Int,
        funId: Int,
        buffer: String?,
        insertDBListener: OnInsertDBListener?,
        vararg options: OptionBean?,
    ) {
        if (checkInit(context)) {
            StatisticsManager.getInstance(context)
                .uploadStaticDataForOptions(
                    logId,
                    funId,
                    null,
                    buffer,
                    insertDBListener,
                    *options
                )
        }
    }
}
