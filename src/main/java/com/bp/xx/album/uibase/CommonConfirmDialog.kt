/*
 * Centered XPopup confirm dialog: onCreate binds the fixed dialog_common_confirm layout, inflates
 * an optional caller layout into its root, fills tv_title and tv_content when non-empty text is
 * given, and wires tv_confirm and tv_cancel to notify the listener and then dismiss. showDialog
 * builds and shows it, keeping the view after dismissal and ignoring the back key.
 */
package com.bp.xx.album.uibase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bp.xx.album.R
import com.bp.xx.album.databinding.DialogCommonConfirmBinding
import com.bp.xx.framework.ext.findViewByIdString
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup

/**
 * 用于显示通用的显示确认框
 */
class CommonConfirmDialog(
    private val mContext: Context,
    private val layoutId: Int = -1,
    private val title: String? = null,
    private val content: String? = null,
    private val listener: ConfirmDialogListener? = null,
    private val showCallback: (() -> Unit)? = null
) : CenterPopupView(mContext) {
    private lateinit var binding: DialogCommonConfirmBinding
    /**
     * Holds the inflated caller layout; stays null when layoutId is -1.
     */
    var dialogView: View? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common_confirm
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogCommonConfirmBinding.bind(popupImplView)
        // initUI must run first because setListener looks for the buttons only inside dialogView,
        // which initUI creates.
        initUI()
        setListener()
    }


    private fun setListener() {
        // With the default layoutId of -1 dialogView is null, so no click handlers are attached
        // and the listener is never called.
        dialogView?.run {
            findViewByIdString<View>("tv_confirm")?.setOnClickListener {
                listener?.onConfirmClick()
                this@CommonConfirmDialog.dismiss()
            }
            findViewByIdString<View>("tv_cancel")?.setOnClickListener {
                listener?.onCancelClick()
                this@CommonConfirmDialog.dismiss()
            }
        }
    }

    private fun initUI() {
        if (layoutId != -1) {
            // attachToRoot is false so the view can be added explicitly and kept in dialogView.
            dialogView = LayoutInflater.from(mContext).inflate(layoutId, binding.root, false)
            binding.root.addView(dialogView)
        }
        popupImplView?.run {
            findViewByIdString<TextView>("tv_title")?.run {
                // A null or empty title leaves the layout's own text in place; searching
                // popupImplView also reaches views inside the added caller layout, since
                // binding.root is popupImplView.
                this@CommonConfirmDialog.title?.takeIf { it.isNotEmpty() }?.let { it -> text = it }
            }
            findViewByIdString<TextView>("tv_content")?.run {
                this@CommonConfirmDialog.content?.takeIf { it.isNotEmpty() }?.let { it -> text = it }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        showCallback?.invoke()
    }

    interface ConfirmDialogListener {
        fun onConfirmClick()
        fun onCancelClick()
    }


    companion object {
        const val TAG = "CommonConfirmDialog"

        fun showDialog(
            context: Context,
            layoutId: Int = -1,
            title: String? = null,
            content: String? = null,
            listener: ConfirmDialogListener? = null,
            showCallback: (() -> Unit)? = null
        ): CommonConfirmDialog {
            return CommonConfirmDialog(context, layoutId, title, content, listener, showCallback).also {
                XPopup.Builder(context)
                    .isDestroyOnDismiss(false)
                    .dismissOnBackPressed(false)
                    .asCustom(it)
                    .show()
            }
        }
    }
}
