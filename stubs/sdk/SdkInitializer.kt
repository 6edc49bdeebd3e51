package sdk

import android.content.Context

/**
 * Stand-in for the crash-reporting SDK's initialiser (not served): it reports nothing anywhere, so
 * it keeps nothing of what it is given.
 */
object SdkInitializer {
    fun init(context: Context, appId: String, isTest: Boolean) {
    }
}
