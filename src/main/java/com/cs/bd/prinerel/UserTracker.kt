package com.cs.bd.prinerel

import android.content.Context
import app.prinerel.PrineRelPrefs
import com.cs.bd.prinerel.data.http.model.vrf.Event
import statistics.EventReporter
import storage.LocalStorage
import java.util.concurrent.TimeUnit

/**
 * Secondary retention: once the user is activated, each later day on which the app runs sends one
 * "retention" event with the day number (1 = the day after activation), at most once a day number.
 */
object UserTracker {
    private const val KEY_SENT_PREFIX = "retention_sent_day_"
    private var storage: LocalStorage? = null

    fun init(context: Context, localStorage: LocalStorage) {
        storage = localStorage
    }

    fun checkAllRetentionEvent(context: Context, clearCache: Boolean) {
        val prefs = PrineRelPrefs.getPrefs()
        if (clearCache) {
            val editor = prefs.edit()
            prefs.all.keys.filter { it.startsWith(KEY_SENT_PREFIX) }.forEach { editor.remove(it) }
            editor.apply()
        }
        val activated = prefs.getLong("user_activated_time", -1L)
        if (activated < 0) {
            return
        }
        val day = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - activated).toInt()
        if (day < 1 || prefs.getBoolean(KEY_SENT_PREFIX + day, false)) {
            return
        }
        prefs.edit().putBoolean(KEY_SENT_PREFIX + day, true).apply()
        val event = Event.Builder("retention").attributes(arrayOf(day.toString())).build()
        EventReporter.report(context, event, false)
    }
}
