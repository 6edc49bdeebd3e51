package device

import android.content.Context
import android.os.Build
import com.bp.xx.framework.utils.DeviceInfoUtils
import com.bp.xx.framework.utils.NetworkUtils
import java.util.Locale

/**
 * Device and app identifiers for the statistics and server requests.
 */
object DeviceInfo {
    @JvmStatic
    fun getAndroidId(context: Context): String? = DeviceInfoUtils.getAndroidID(context)

    /** The device id the servers see: the Android id, or "" without a context. */
    @JvmStatic
    fun deviceId(context: Context?): String = context?.let { getAndroidId(it) } ?: ""

    @JvmStatic
    fun getDeviceId(context: Context?): String = deviceId(context)

    /** Upper-case country of the device's locale. */
    @JvmStatic
    fun country(context: Context?): String = Locale.getDefault().country.uppercase(Locale.ROOT)

    @JvmStatic
    fun getCountry(context: Context?): String = country(context)

    @JvmStatic
    fun getLanguage(context: Context?): String = Locale.getDefault().language

    @JvmStatic
    fun getNetworkType(context: Context): String = NetworkUtils.getNetWorkTypeName(context)

    @JvmStatic
    fun getVersionCode(context: Context): Int = context.packageManager
        .getPackageInfo(context.packageName, 0).let {
            if (Build.VERSION.SDK_INT >= 28) it.longVersionCode.toInt() else @Suppress("DEPRECATION") it.versionCode
        }

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getAppVersion(context: Context): String = getVersionName(context)
}
