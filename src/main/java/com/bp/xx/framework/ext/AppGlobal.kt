package com.bp.xx.framework.ext

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.therouter.app.flowtask.lifecycle.FlowTask

private lateinit var application: Application

/** The process's application, stored by the framework_init flow task. */
fun GlobalApp(): Application = application

fun GlobalRes(): Resources = application.resources

fun ResString(@StringRes resId: Int): String = application.getString(resId)

@FlowTask(taskName = "framework_init", dependsOn = "TheRouter_Before_Initialization")
fun initBeforeUserAgreement(context: Context) {
    application = context.applicationContext as Application
}

/** A string resource looked up by its name; the name itself when there is none. */
fun Context.getStringByName(name: String): String {
    val id = resources.getIdentifier(name, "string", packageName)
    return if (id == 0) name else getString(id)
}

fun Context.getStringResourceByName(name: String): String = getStringByName(name)

fun Context.hasPermissions(vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
