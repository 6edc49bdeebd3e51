/*
 * Base activity for the album screens that adds an activity-scoped ViewModel lookup, a blocking
 * loading popup with an optional timeout, and back handling that first offers the event to visible
 * fragments implementing IBackPressed. While mIsLoading is true and canBackWhenLoading() is false,
 * back presses are swallowed and the back branch of onKeyDown skips the fragment dispatch.
 * setLoadingStatus owns loadingPopup and opTimer, and onDestroy cancels the timer. On Android 8.0,
 * a translucent or floating theme has its orientation reset through reflection before
 * super.onCreate runs.
 */
package com.bp.xx.album.uibase

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bp.xx.framework.utils.kit.MainThreadKit
import com.bp.xx.flavors.R
import com.bp.xx.framework.base.BaseActivity
import com.lxj.xpopup.core.BasePopupView
import java.util.Timer
import java.util.TimerTask
import com.lxj.xpopup.XPopup

@SuppressLint("Registered")
open class AlbumBaseActivity : BaseActivity() {
    /**
     * Created on first use and scoped to this activity, so getViewModel returns the same instance
     * per class, the same store BaseFragment.getViewModelOfActivity reaches.
     */
    private val viewModelProviderOfActivity: ViewModelProvider by lazy { ViewModelProvider(this) }

    /**
     * 是否正在等待查询反馈或者操作反馈
     */
    var mIsLoading = false
    /**
     * Current loading popup, replaced on each setLoadingStatus(true); null when the activity was
     * finishing or destroyed at that moment.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Timeout timer for the current loading state, cancelled and cleared on stop, on timeout and
     * in onDestroy.
     */
    private var opTimer: Timer? = null

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 在加载菊花过程中是否可以返回
     */
    open fun canBackWhenLoading(): Boolean = false

    fun <T : ViewModel> getViewModel(type: Class<T>) =
        viewModelProviderOfActivity.get(type)

    /**
     * 给fragment派遣返回按钮时间
     * @return 该页面是否有处理返回键的事件
     */
    fun dispatchFragmentOnBackPressed(): Boolean {
        // Copies the fragment list so the loop is unaffected if a handler adds or removes
        // fragments.
        val activeFragments: MutableList<Fragment> = ArrayList(supportFragmentManager.fragments)
        if (activeFragments.isEmpty()) return false

        // Walks from the most recently added fragment backwards; the first visible IBackPressed
        // that returns true consumes the event, and hidden or non-implementing fragments are
        // skipped.
        for (root in activeFragments.asReversed()) {
            if (root is IBackPressed) {
                if (root.isVisible && root.onBackPressed()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 在加载菊花状态下禁止返回
     */
    override fun onBackPressed() {
        // While loading, back is swallowed entirely unless a subclass overrides canBackWhenLoading
        // to return true.
        if (mIsLoading && !canBackWhenLoading()) {
            return
        }
        if (dispatchFragmentOnBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * 处理在安卓8版本上，透明主题的Activity，设置了屏幕方向的问题
     */
    @SuppressLint("WrongConstant")
    private fun fixOrientation(): Boolean {
        try {
            // Reads the private mActivityInfo field of Activity and sets its orientation to
            // unspecified; any reflection failure is printed and reported as false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field[this] as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 判断一个Activity的主题，是否是透明或者浮层
     */
    @SuppressLint("PrivateApi")
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Looks up the internal Window styleable array and the hidden static
            // ActivityInfo.isTranslucentOrFloating(TypedArray) by reflection; if a lookup or the
            // call fails, false is returned.
            val styleableRes =
                Class.forName("com.android.internal.R\$styleable").getField("Window")[null] as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    open fun setLoadingStatus(
        loading: Boolean,
        timeOut: Long? = null,
        outTimeCB: (() -> Unit)? = null
    ) {
        // Set before the popup work so back handling reflects the new state even when no popup can
        // be shown.
        mIsLoading = loading
        if (loading) {
            // Dismisses any earlier popup so repeated calls with loading=true leave only one on
            // screen.
            loadingPopup?.dismiss()
            loadingPopup =
                if (!isFinishing && !isDestroyed) {
                    XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .isDestroyOnDismiss(false)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(true)
                        .asLoading("", R.layout.custom_center_impl_loading)
                        .show()
                } else {
                    null
                }

            // Example: setLoadingStatus(true, 5000L, cb) shows the popup and, unless stopped
            // first, after 5000 ms runs cb, clears mIsLoading and dismisses the popup; calling
            // setLoadingStatus(false) earlier cancels the timer so cb never runs.
            if (timeOut != null) {
                val timeOutAdditional = timeOut
                // A new timeout replaces any pending one from an earlier call.
                opTimer?.cancel()
                opTimer = Timer()
                opTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask.run executes on the Timer's background thread, so the popup
                        // and state work is passed to MainThreadKit.ensureMainThread.
                        MainThreadKit.ensureMainThread {
                            // Loading ends here, so back is no longer blocked.
                            outTimeCB?.invoke()
                            mIsLoading = false
                            loadingPopup?.dismiss()
                            opTimer?.cancel()
                            opTimer = null
                        }
                    }
                }, timeOutAdditional)
            }
        } else {
            opTimer?.cancel()
            opTimer = null
            (loadingPopup)?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only on API 26 and only for translucent or floating themes, and placed before
        // super.onCreate so the reset precedes the framework's own onCreate work.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)

        // 不显示程序的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        //设置竖屏显示
        // landscape 表示横屏， portrait 表示竖屏。
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.decorView.systemUiVisibility

    }

    /**
     * Ignores the Resources argument and always reports dark mode as detected.
     */
    override val detectDarkMode: (Resources) -> Boolean
        get() = { true }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is offered to fragments here only when loading does not block it; if no
        // fragment consumes it, the key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !(mIsLoading && !canBackWhenLoading()) && dispatchFragmentOnBackPressed()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a timeout that has not fired yet so it does not fire after destruction.
        opTimer?.cancel()
        opTimer = null
    }
}
