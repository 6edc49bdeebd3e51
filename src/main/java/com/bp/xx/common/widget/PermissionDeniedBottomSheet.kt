/*
 * Shows a bottom sheet for a refused permission, and its request button runs whatever callback the
 * caller assigns.
 */
package com.bp.xx.common.widget

import android.content.Context
import com.bp.xx.common.R
import com.bp.xx.common.databinding.DialogPermissionDeniedBinding
import com.lxj.xpopup.core.BottomPopupView

class PermissionDeniedBottomSheet(context: Context) : BottomPopupView(context) {

    private lateinit var binding: DialogPermissionDeniedBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_denied
    }

    override fun init() {
        super.init()
        // The inflated layout is the container's first child, so binding to it reaches the button.
        binding = DialogPermissionDeniedBinding.bind(bottomPopupContainer.getChildAt(0))
        binding.tvPermissionRequest.setOnClickListener {
            onReqPermission?.invoke()
        }
    }

    /**
     * While this stays null, a tap on the button does nothing.
     */
    var onReqPermission: (() -> Unit)? = null
}
