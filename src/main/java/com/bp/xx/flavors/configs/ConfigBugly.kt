package com.bp.xx.flavors.configs

/** The crash reporter's app id for this flavour. */
object ConfigBugly {
    const val bugly_app_id = "huantu-crash-app"
}
