package com.bp.xx.album.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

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

/**
 * True when a picture may be written to shared storage: always from Android 10 (scoped storage,
 * MediaStore inserts need no permission), else when WRITE_EXTERNAL_STORAGE is granted.
 */
fun Context.checkWriteStoragePermissionOrToQ(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
