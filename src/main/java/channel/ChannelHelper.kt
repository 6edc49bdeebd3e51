package channel

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel of this install: the manifest meta-data "CHANNEL", or "" when none.
 */
object ChannelHelper {
    fun getChannelName(context: Context): String {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("CHANNEL")?.toString().orEmpty()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
