/*
 * Shows toasts through one reused Toast and drops a repeat of the same text within 2000 ms of the
 * last shown one. Both overloads share toast, lastContent and lastShowTime, so a string and a
 * resource with the same text count as duplicates of each other. Example: "Saved" shown at t=1000
 * ms is dropped at 2500 and shown again at 3100, since dropped calls leave lastShowTime unchanged.
 */
package com.bp.xx.framework.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.bp.xx.framework.ext.GlobalApp
import java.util.Calendar

object ToastUtil {
    /**
     * Created on the first accepted call with the GlobalApp() context; later calls change its text
     * and duration in place.
     */
    private var toast: Toast? = null
    private var lastContent = ""
    private var lastShowTime = System.currentTimeMillis()

    fun showToast(content: String, isLongToast: Boolean = false) {
        val currentTime = Calendar.getInstance().timeInMillis
        // The window is inclusive, so a repeat exactly 2000 ms later is still dropped; a dropped
        // call returns before show.
        if (lastContent == content && currentTime - lastShowTime <= 2000) {
            return
        } else {
            lastShowTime = Calendar.getInstance().timeInMillis
            lastContent = content
            if (toast == null) {
                toast = Toast.makeText(GlobalApp(), content,
                    if (isLongToast) {
                        Toast.LENGTH_LONG
                    } else {
                        Toast.LENGTH_SHORT
                    }
                )
            } else {
                toast?.setText(content)
                toast?.setDuration(if (isLongToast) {
                    Toast.LENGTH_LONG
                } else {
                    Toast.LENGTH_SHORT
                })
            }
        }
        toast?.show()
    }


    fun showToast(@StringRes resId: Int, isLongToast: Boolean = false) {
        // Resolved to text first so the duplicate check compares text, not resource ids.
        val content = GlobalApp().getString(resId)
        val currentTime = Calendar.getInstance().timeInMillis
        if (lastContent == content && currentTime - lastShowTime <= 2000) {
            return
        } else {
            lastShowTime = Calendar.getInstance().timeInMillis
            lastContent = content
            if (toast == null) {
                toast = Toast.makeText(GlobalApp(), content,
                    if (isLongToast) {
                        Toast.LENGTH_LONG
                    } else {
                        Toast.LENGTH_SHORT
                    }
                )
            } else {
                toast?.setText(content)
                toast?.setDuration(if (isLongToast) {
                    Toast.LENGTH_LONG
                } else {
                    Toast.LENGTH_SHORT
                })
            }
        }
        toast?.show()
    }
}
