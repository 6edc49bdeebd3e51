package com.bp.xx.album.uibase

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment

/**
 * Base of the album's dialog fragments: a DialogFragment with a main-thread handler.
 */
open class TopDialogFragment : DialogFragment() {

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
