/*
 * Base fragment that resolves ViewModels either from its host activity's store, for sharing
 * between screens, or from its own, and passes back presses down to visible child fragments
 * implementing IBackPressed, newest first.
 */
package com.bp.xx.album.uibase

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

open class BaseFragment : Fragment(), IBackPressed {
    /**
     * Set in onAttach; reading it, or the activity-scoped provider, before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hostActivity: AppCompatActivity

    private val viewModelProviderOfActivity: ViewModelProvider by lazy {
        ViewModelProvider(hostActivity)
    }

    private val viewModelProviderOfFragment: ViewModelProvider by lazy {
        ViewModelProvider(this)
    }

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 获取当前Activity的ViewModel常用于页面间共享同一个ViewModel
     */
    fun <T : ViewModel> getViewModelOfActivity(type: Class<T>): T {
        return viewModelProviderOfActivity.get(type)
    }

    fun <T : ViewModel> getViewModelOfFragment(type: Class<T>) =
        viewModelProviderOfFragment.get(type)

    override fun onBackPressed(): Boolean {
        // Returns true at the first visible child that consumes back, false if none does or there
        // are no children.
        for (frag in childFragmentManager.fragments.asReversed()) {
            if (frag.isVisible && frag is IBackPressed) {
                if (frag.onBackPressed()) {
                    return true
                }
            }
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an AppCompatActivity.
        hostActivity = context.run { this as AppCompatActivity }
    }
}
