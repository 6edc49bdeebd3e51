/*
 * Dialog fragment shown full screen without a title, whose show and dismiss silently do nothing
 * when the fragment manager has already saved its state or when an exception is thrown.
 */
package com.bp.xx.album.uibase

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bp.xx.album.R

/**
 * 全屏显示
 */
open class FullScreenDialogFragment : TopDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (manager.isStateSaved) return
            // Skips showing when already added or when another fragment holds the same tag, so
            // repeated calls do not stack copies.
            if (!isAdded && manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // Without a parent fragment the check is not true and dismissal proceeds.
            if (parentFragment?.fragmentManager?.isStateSaved == true) return
            super.dismiss()
        } catch (e: Exception) {
        }
    }

}
