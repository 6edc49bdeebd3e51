/*
 * Shows messages in one shared Toast with a custom layout, built from the application context on
 * the first call and reused afterwards by replacing the text in its tv_toast view. A call that
 * repeats the last replaced text is shown again only after a time gap, while new text is shown at
 * once. The other two methods resolve a string resource or move onto the UI thread, then call the
 * main showToast.
 */
package com.bp.xx.album.util.kit

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.bp.xx.album.R
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.ext.ResString
import com.bp.xx.framework.widget.view.AppTextView

object ToastKit {
    /**
     * The single Toast reused by every call; null until the first showToast call builds it.
     */
    private var toast: Toast? = null
    private var oneTime: Long = 0
    private var twoTime: Long = 0
    /**
     * Text last set by the reuse branch; a call with equal text counts as a repeat.
     */
    private var oldMsg: String? = null


    /**
     * @param s
     * @param showTime Toast.Length_short, Toast.Length_Long
     * @param gravity  Gravity.Center, Gravity.Top,Gravity.Bottom
     */
    fun showToast(s:String, showTime:Int = Toast.LENGTH_SHORT, gravity:Int? = null, offsetX:Int = 0, offsetY:Int = 0) {
        // Duration and gravity are applied only when the toast is built here, so values passed on
        // later calls do not change them.
        if (toast == null) {
            val mContext = GlobalApp()
            toast = Toast(mContext)
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.layout_toast, null)
            val tv = view.findViewById<View>(R.id.tv_toast) as AppTextView
            tv.text = s
            toast?.setView(view)
            toast?.duration = showTime
            if (gravity != null) {
                toast?.setGravity(gravity, offsetX, offsetY)
            }
            toast?.show()
            oneTime = System.currentTimeMillis()
        } else {
            twoTime = System.currentTimeMillis()
            if (s == oldMsg) {
                // The millisecond gap is compared with showTime: with oneTime 1000, twoTime 1500
                // and showTime 0, the gap of 500 is larger, so the toast is shown again.
                if (twoTime - oneTime > showTime) {
                    toast?.show()
                }
            } else {
                oldMsg = s
                // If the view or its text view is not found, the text stays as it was but the
                // toast is still shown.
                val tv: AppTextView? = toast?.view?.findViewById<View>(R.id.tv_toast) as AppTextView?
                tv?.text = s
                toast?.show()
            }
        }
        // The next repeat is measured from this call's time.
        oneTime = twoTime
    }

    fun showToast(@StringRes resId:Int) {
        showToast(ResString(resId))
    }

    fun showToast2(activity:Activity, msg:String) {
        // Equal loopers mean the caller is already on the main thread; otherwise the work is
        // posted to the activity's UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToast(msg)
        } else {
            activity.runOnUiThread(Runnable { showToast(msg) })
        }
    }

}
