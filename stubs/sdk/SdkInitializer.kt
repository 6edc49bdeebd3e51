package sdk

import android.content.Context

/**
 * Stand-in for the crash-reporting SDK's initialiser (not served): records the app id and mode and
 * reports nothing anywhere.
 */
object SdkInitializer {
    var appId: String? = null
        private set
    var isTest = false
        private set

    fun init(context: Context, appId: String, isTest: Boolean) {
        this.appId = appId
        this.isTest = isTest
    }
}
