/*
 * Shows a short centered message that closes itself two seconds after opening or when the user
 * taps outside. The label defaults to the copy-success string and can be replaced through the
 * secondary constructor. showDialog hands the view to XPopup, whose onCreate callback binds the
 * layout, sets the label and starts the timer, in that order; the binding is cleared again on
 * dismiss.
 */
package com.bp.xx.setting.dialog

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import androidx.annotation.StringRes
import com.bp.xx.setting.R
import com.bp.xx.setting.databinding.DialogContactUsCopySuccessBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

class CopySuccessDialog(context: Context) : CenterPopupView(context) {
    private var _binding: DialogContactUsCopySuccessBinding? = null
    private val binding: DialogContactUsCopySuccessBinding
        get() = _binding!!

    /**
     * The label shown; the copy-success string unless a constructor passes another.
     */
    private var labelResId: Int = R.string.setting_contact_us_copy_wechat_id_success

    constructor(
        context: Context,
        @StringRes labelResId: Int = R.string.setting_contact_us_copy_wechat_id_success
    ) : this(context) {
        // Runs after the primary constructor and the property initializer, so this assignment
        // replaces the default before onCreate reads it in setupUi.
        this.labelResId = labelResId
    }

    /**
     * 自动关闭
     */
    private fun autoDismiss() {
        // The timer finishes 2000 ms after start, and its ticks every 1000 ms do nothing. The
        // isDismiss check skips a second dismiss when an outside tap has already closed the popup.
        object : CountDownTimer(2000, 1000) {
            override fun onTick(t: Long) {}
            override fun onFinish() {
                if (!isDismiss) dismiss()
            }
        }.apply {
            start()
        }
    }

    /**
     * 初始化
     */
    private fun initialization() {
        setupUi()
        autoDismiss()
    }

    /**
     * 设置UI
     */
    private fun setupUi() {
        binding.apply {
            textViewLabel.text = resources.getText(labelResId)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_contact_us_copy_success
    }

    override fun onCreate() {
        super.onCreate()

        // 创建自定义视图绑定
        _binding = DialogContactUsCopySuccessBinding.bind(popupImplView)

        // 初始化
        initialization()
    }

    override fun onDismiss() {
        super.onDismiss()

        // 手动释放绑定对象引用
        _binding = null
    }

    fun showDialog() {
        XPopup.Builder(context)
            // 深色模式
            .isDarkTheme(true)
            .shadowBgColor(Color.parseColor("#B3000000"))
            // 点击弹窗外关闭
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            // 关闭销毁
            .isDestroyOnDismiss(true)
            .asCustom(this)
            .show()
    }
}
