package com.bp.xx.framework.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone

/**
 * Values are read from the system on each access, except ANDROID_ID, which is kept after its first
 * non-null lookup.
 */
object DeviceInfoUtils {

    // The ANDROID_ID is looked up once and cached afterwards.
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String {
        // Only a non-null id is cached, so a null result is looked up again on the next call.
        return sAndroidId ?: run {
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            sAndroidId = id
            id
        }
    }

    /**
     * This is public and mutable, so assigning it changes what getAndroidID returns without any
     * lookup.
     */
    var sAndroidId: String? = null

    fun getDeviceWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        // This follows the current orientation, so width and height swap when the device rotates.
        return dm.widthPixels
    }

    fun getDeviceHeight(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.heightPixels
    }

    /**
     * Get the user's SIM card country.
     * @return String, "Unkown" if blank
     */
    fun getSimCountryISO(context: Context): String {
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountryISO = telephonyManager.simCountryIso
        // A blank value, such as one with no SIM present, yields the fallback string exactly as
        // spelled here.
        return if (simCountryISO.isBlank()) "Unkown" else simCountryISO
    }

    fun simCardEnable(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only SIM_STATE_READY counts, so absent, locked and not-ready states all return false.
        return telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }

    /**
     * Get the user's select language(English, Chinese, ...)
     * Now: return Locale.Default()
     * @return String
     */
    val deviceDefaultLanguage: String
        get() = StringBuilder(Locale.getDefault().language).toString()

    /**
     * Get the user device - Android version
     * For example, Android 6.0.1
     * @return String
     */
    // Or use Build.VERSION.SDK_INT
    val deviceAndroidVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Get the user's Build SDK version
     * @return Build SDK version
     */
    val deviceSDK: Int
        get() = Build.VERSION.SDK_INT

    /**
     * Get the user's manufacturer
     * For example, samsung brand's name is samsung
     * @return String manufacturer
     */
    val deviceManufacturer: String?
        get() = Build.MANUFACTURER

    /**
     * Get brand's information
     * @return String brand
     */
    val deviceBrand: String
        get() = Build.BRAND

    /**
     * Get the user's device model
     * For example, samsung galaxy s5's model is SM-G9000
     * @return String model
     */
    val deviceModel: String
        get() = Build.MODEL

    /**
     * Get the running device's motherboard
     * @return String
     */
    val deviceBoard: String?
        get() = Build.BOARD

    /**
     * Get the running device's hardware
     * @return String
     */
    val deviceHardware: String?
        get() = Build.HARDWARE

    /**
     * Get the user's device
     * For example, samsung device is jflteatt
     * @return String deivice
     */
    val deviceDevice: String?
        get() = Build.DEVICE

    /**
     * Get the user's display build
     * @return String
     */
    val deviceDisplay: String?
        get() = Build.DISPLAY

    /**
     * Get the user's Product
     * @return String
     */
    val deviceProduct: String?
        get() = Build.PRODUCT

    /**
     * Get the user's device Host
     * @return String
     */
    val deviceHost: String?
        get() = Build.HOST

    /**
     * Get the user's Build ID
     * @return String
     */
    val deviceId: String
        get() = Build.ID

    /**
     * Get the user's Build User
     * @return String
     */
    val deviceUser: String?
        get() = Build.USER

    /**
     * Get the user's current time zone
     * @return String
     */
    val timeZone: String
        get() {
            val tz = TimeZone.getDefault()
            // Passing false ignores daylight time, so the standard-time short name is returned
            // even during summer time.
            return tz.getDisplayName(false, TimeZone.SHORT)
        }
}
