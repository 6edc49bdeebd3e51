package com.cs.bd.ad.manager.extend

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/** What AdShowUtil shows: the loaded ad, the activity to show it in and, for views, the container. */
class AdShowParameter(
    val adData: AdData,
    val activityRef: WeakReference<Activity>,
    val container: ViewGroup? = null,
)
