/*
 * Lifecycle observer that logs each resume and asks the view model to handle the storage
 * permission request.
 */
package com.bp.xx.crossDress.feature.result

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bp.xx.framework.utils.LogUtils

internal class ResultResumeObserver(
    private val viewModel: CrossDressResultViewModel,
    private val context: Context,
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        LogUtils.d("GenderSwap", "onResume")
        // Runs on every resume, including returning from another activity, so the permission state
        // is re-evaluated with the stored context.
        viewModel.handleReqStorePermission(context)
    }
}
