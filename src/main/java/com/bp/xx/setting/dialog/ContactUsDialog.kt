/*
 * Shows a centered popup with a fixed contact ID, a Cancel button and a Copy button, and reports
 * view and click events through Art104. showDialog configures XPopup and hands it this view; the
 * library then reads getImplLayoutId for the layout and calls onCreate, which binds the views,
 * applies the light colors and wires both buttons. Copy puts the ID on the clipboard, sets a flag,
 * closes this popup and opens CopySuccessDialog in its place. The view binding exists only between
 * onCreate and onDismiss.
 */
package com.bp.xx.setting.dialog

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import com.bp.xx.album.util.kit.ToastKit
import com.bp.xx.business.statistic.Art104
import com.bp.xx.setting.R
import com.bp.xx.setting.databinding.DialogContactUsBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

class ContactUsDialog(context: Context) : CenterPopupView(context) {
    companion object {
        const val TAG = "ContactUsDialog"
    }

    /**
     * 自定义视图绑定
     */
    private var _binding: DialogContactUsBinding? = null
    /**
     * Throws a NullPointerException if read before onCreate or after onDismiss, so it is only
     * usable from lifecycle callbacks and the click handlers set up in between.
     */
    private val binding: DialogContactUsBinding
        get() = _binding!!

    /**
     * 复制成功标志
     */
    private var isCopySuccess: Boolean = false

    /**
     * 调整浅色模式
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun adjustTheme() {
        // Declared as unassigned vals and assigned exactly once inside apply below, which Kotlin
        // allows because apply runs its lambda in place exactly once.
        val contactUsBg: Drawable
        val wechatIdBg: Drawable

        binding.apply {
            contactUsBg = resources.getDrawable(R.drawable.bg_contact_us_dialog_light)
            wechatIdBg = resources.getDrawable(R.drawable.bg_contact_us_wechat_id_light)

            frameLayoutContactUs.background = contactUsBg
            linearLayoutWechatId.background = wechatIdBg
            textViewContactUsDesc.setTextColor(resources.getColor(R.color.dialog_contact_us_desc_color))
            textViewWechatIdIntro.setTextColor(resources.getColor(R.color.dialog_contact_us_desc_color))
            textViewWechatId.setTextColor(resources.getColor(R.color.dialog_contact_us_wechat_id_intro_color))
            textViewCancel.setTextColor(resources.getColor(R.color.dialog_contact_us_cancel_text_color))
            textViewCancel.background =
                resources.getDrawable(R.drawable.bg_contact_us_cancel_light)
            textViewConfirm.background =
                resources.getDrawable(R.drawable.bg_copy_light)
            textViewConfirm.setTextColor(resources.getColor(R.color.dialog_contact_us_confirm_text_color))
        }
    }

    /**
     * 复制微信号
     */
    private fun copyWechatId() {
        val clipBoardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Writes the same literal that setupUi displays, so the copied text matches the shown ID;
        // the flag is raised only after the write.
        clipBoardManager.setText("example_support")
        isCopySuccess = true
    }

    /**
     * 初始化
     */
    private fun initialization() {
        // 设置UI
        setupUi()
    }

    /**
     * 设置UI
     */
    private fun setupUi() {
        // 根据主题调整
        adjustTheme()

        binding.apply {
            textViewWechatId.text = "example_support"

            // 取消
            textViewCancel.setOnClickListener {
                // 关闭弹窗并上报打点数据
                Art104.post104("contact_click", "1")
                // Reported before dismissing; Cancel and Copy share the contact_click key and are
                // told apart by the values 1 and 2.
                dismiss()
            }
            // 复制
            textViewConfirm.setOnClickListener {
                // 复制微信号、上报打点并提示复制成功
                Art104.post104("contact_click", "2")
                copyWechatId()
                // Called after copyWechatId, so the flag it checks has already been set by this
                // click.
                showCopySuccessDialog()
            }
        }
    }

    /**
     * 显示复制成功弹窗
     */
    private fun showCopySuccessDialog() {
        // When the flag is set, this popup closes first and the success popup opens in its place;
        // otherwise a failure toast appears and this popup stays open.
        if (isCopySuccess) {
            dismiss()
            CopySuccessDialog(context, R.string.setting_contact_us_copy_wechat_id_success).showDialog()
        } else {
            ToastKit.showToast(R.string.setting_contact_us_copy_wechat_id_failed)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_contact_us
    }

    override fun onCreate() {
        super.onCreate()

        // 创建自定义视图绑定
        _binding = DialogContactUsBinding.bind(popupImplView)

        // 初始化
        initialization()
    }

    override fun onDismiss() {
        super.onDismiss()

        // 手动释放绑定对象引用
        _binding = null
    }

    fun showDialog() {
        // 上报打点
        Art104.post104("contact_view")

        // A tap outside does not close this popup, and isDestroyOnDismiss lets the library discard
        // the view once it closes. 0xB3000000 is outside the Int range, so it is a Long literal
        // and toInt keeps its low 32 bits as an ARGB color.
        XPopup.Builder(context)
            // 深色模式
            .isDarkTheme(true)
            .shadowBgColor(0xB3000000.toInt())
            // 不点弹窗外关闭
            .dismissOnTouchOutside(false)
            // 关闭蒙层
            .hasShadowBg(false)
            // 关闭销毁
            .isDestroyOnDismiss(true)
            .asCustom(this)
            .show()
    }
}
