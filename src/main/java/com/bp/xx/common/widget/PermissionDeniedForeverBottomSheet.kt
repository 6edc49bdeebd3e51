/*
 * Shows a bottom sheet for a permanently refused permission, and its navigate button runs whatever
 * callback the caller assigns.
 */
package com.bp.xx.common.widget

import android.content.Context
import com.bp.xx.common.R
import com.bp.xx.common.databinding.DialogPermissionDeniedForeverBinding
import com.lxj.xpopup.core.BottomPopupView

class PermissionDeniedForeverBottomSheet(context: Context) : BottomPopupView(context) {

    private lateinit var binding: DialogPermissionDeniedForeverBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_denied_forever
    }

    override fun init() {
        super.init()
        // Binds the first child of the popup container, which is where the layout above is
        // inflated.
        binding = DialogPermissionDeniedForeverBinding.bind(bottomPopupContainer.getChildAt(0))
        binding.tvPermissionNavigate.setOnClickListener {
            onNavSetting?.invoke()
        }
    }

    /**
     * If left null, tapping the button has no effect, so set it before showing the sheet.
     */
    var onNavSetting: (() -> Unit)? = null
}
