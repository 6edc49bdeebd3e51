package com.bp.xx.album.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The system's details page of this app, where the user can turn permissions on.
 */
fun appDetailSettingIntent(context: Context): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", context.packageName, null)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

@JvmName("appDetailSettingIntentOf")
fun Context.appDetailSettingIntent(): Intent = appDetailSettingIntent(this)
