/*
 * Stores and reads primitives, strings, string sets, byte arrays and Parcelables by key in MMKV's
 * default instance, shared across the process. init passes the Application to MMKV.initialize,
 * which MMKV needs before the default instance is fetched, and that fetch happens lazily on the
 * first access to instance. Writes return MMKV's result, or false when nothing was written, and
 * getters fall back to a default when the key is missing.
 */
package com.bp.xx.framework.utils

import android.app.Application
import android.os.Parcelable
import com.tencent.mmkv.MMKV

object StoreUtils {
    val instance: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    /**
     * A null value writes nothing and returns false, so any earlier value under the key stays.
     */
    fun <T : Parcelable> put(key: String, t: T?): Boolean {
        return t?.let { instance.encode(key, it) } ?: false
    }

    fun put(key: String, sets: Set<String>?): Boolean {
        return sets?.let { instance.encode(key, it) } ?: false
    }

    /**
     * Dispatches on runtime type; null or any other type, such as a Char or a List, writes nothing
     * and returns false.
     */
    fun put(key: String, value: Any?): Boolean {
        return when (value) {
            is String -> instance.encode(key, value)
            is Float -> instance.encode(key, value)
            is Boolean -> instance.encode(key, value)
            is Int -> instance.encode(key, value)
            is Long -> instance.encode(key, value)
            is Double -> instance.encode(key, value)
            is ByteArray -> instance.encode(key, value)
            else -> false
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return instance.decodeBool(key, defaultValue)
    }

    fun getByteArray(key: String): ByteArray? {
        return instance.decodeBytes(key)
    }

    fun getDouble(key: String, defaultValue: Double = 0.0): Double {
        return instance.decodeDouble(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0.0f): Float {
        return instance.decodeFloat(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return instance.decodeInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return instance.decodeLong(key, defaultValue)
    }

    inline fun <reified T : Parcelable> getParcelable(key: String): T? {
        return instance.decodeParcelable(key, T::class.java)
    }

    /**
     * A missing key yields defaultValue, but a stored empty string is returned as it is.
     */
    fun getString(key: String, defaultValue: String = ""): String {
        return instance.decodeString(key) ?: defaultValue
    }

    /**
     * The empty set passed as default means a missing key gives an empty set.
     */
    fun getStringSet(key: String): Set<String>? {
        return instance.decodeStringSet(key, setOf<String>())
    }

    fun init(application: Application) {
        MMKV.initialize(application)
    }

    fun clearAll() {
        instance.clearAll()
    }

    fun removeKey(key: String) {
        instance.removeValueForKey(key)
    }
}
