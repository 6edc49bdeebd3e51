/*
 * Stores ad timestamps by key in a private SharedPreferences file, reusing one editor whose writes
 * are applied asynchronously.
 */
package com.bp.xx.business.ad.core

import android.content.Context
import android.content.SharedPreferences

object AdCoreStore {
    private const val sSpName = "AdCoreStoreSp"
    private var mPreferences: SharedPreferences? = null
    private var mEditor : SharedPreferences.Editor? = null

    fun init(context: Context) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(sSpName, Context.MODE_PRIVATE)
            mEditor = mPreferences?.edit()
        }
    }

    /**
     * Before init nothing is written and getTimestamp returns defaultValue; ts defaults to the
     * current time.
     */
    fun markTimestamp(key: String, ts: Long = System.currentTimeMillis()) {
        mEditor?.putLong(key, ts)?.apply()
    }

    fun getTimestamp(key: String, defaultValue: Long) =
        mPreferences?.getLong(key, defaultValue) ?: defaultValue
}
